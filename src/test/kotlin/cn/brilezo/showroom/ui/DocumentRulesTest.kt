/*
 * Checks the reader's document rules against production code: how a print-spread page bundle is
 * laid out and indexed as single pages or spreads, that a page survives a rotation, how each
 * document source becomes a navigation route, that a private PDF with no token fails before any
 * request, and when the brochure PDF cache is reused. Each test builds its own experience from
 * ExperienceRepository's bundled data. The UI tests run Compose under Robolectric and idle the
 * main looper themselves. TechnicalManualActivity gives the rotation test an activity that
 * rebuilds the reader each time it is created.
 */
package cn.brilezo.showroom.ui

import cn.brilezo.showroom.model.DocumentKind
import cn.brilezo.showroom.model.DocumentSource
import cn.brilezo.showroom.model.PageBundleFormat
import cn.brilezo.showroom.model.PageBundleLayout
import cn.brilezo.showroom.model.PageBundleManifest
import cn.brilezo.showroom.model.PageBundlePaging
import cn.brilezo.showroom.model.PageHalf
import cn.brilezo.showroom.model.PresentationDocument
import cn.brilezo.showroom.data.ExperienceRepository
import androidx.compose.runtime.CompositionLocalProvider
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import cn.brilezo.showroom.services.BrochurePdfGenerator
import cn.brilezo.showroom.services.LocalPabloContent
import cn.brilezo.showroom.services.PabloAppSessionPrincipal
import cn.brilezo.showroom.services.PabloContentModuleRepository
import cn.brilezo.showroom.services.StandIn
import cn.brilezo.showroom.ui.screens.PdfDocumentScreen
import cn.brilezo.showroom.waitForText
import com.google.gson.Gson
import java.io.File
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The document rules: page-bundle paging and spreads, routing by source, member PDFs, the brochure cache. */
@RunWith(RobolectricTestRunner::class)
class DocumentRulesTest {
    /**
     * An empty rule starts no activity of its own: each UI test builds one and calls setContent,
     * and the rule finds that composition.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * Three spreads that page as six single pages, since the copy below overrides singlePageCount.
     * The two format strings name the page and thumbnail files by number.
     */
    private val spreads = PageBundleManifest("m", 1, "m", 3, 6, 1200, 800, "p%03d.jpg", "t%03d.jpg", "")

    @Test
    fun printSpreadsPageAsSpreadsOnWideScreensAndAsSinglePagesOtherwise() {
        // The same bundle picks its layout from the viewport: a wide 1200 by 800 view gets
        // spreads, and a tall 700 by 900 view gets single pages.
        assertEquals(PageBundleLayout.SPREAD, PageBundlePaging.layoutForViewport(spreads, 1200, 800))
        assertEquals(PageBundleLayout.SINGLE_PAGE, PageBundlePaging.layoutForViewport(spreads, 700, 900))
        assertEquals(3, PageBundlePaging.displayCount(spreads, PageBundleLayout.SPREAD))
        // Single pages open on the cover's right half and end on its left half.
        val single = PageBundleLayout.SINGLE_PAGE
        // As asserted here, single index 0 is the right half of spread 0, index 1 is on spread 1,
        // and the last index, 5, goes back to spread 0's left half.
        assertEquals(PageHalf.RIGHT, PageBundlePaging.pageAt(spreads, single, 0).half)
        assertEquals(PageHalf.LEFT, PageBundlePaging.pageAt(spreads, single, 5).half)
        assertEquals(1, PageBundlePaging.pageAt(spreads, single, 1).spreadIndex)
        // Turning to spreads keeps the page; back to single pages finds it again.
        val canonical = PageBundlePaging.canonicalIndex(spreads, single, 2)
        // Single index 2 is the right half of spread 1, so its canonical position shows as spread
        // 1, and mapping it back gives single index 2 again.
        assertEquals(1, PageBundlePaging.displayIndexFromCanonical(spreads, PageBundleLayout.SPREAD, canonical))
        assertEquals(2, PageBundlePaging.displayIndexFromCanonical(spreads, single, canonical))
        // Spread 2 opens on its left half, which is single index 3, one past index 2 on spread 1.
        assertEquals(3, PageBundlePaging.displayIndexForSpread(spreads, single, 2))
        val pages = spreads.copy(singlePageCount = 3, format = PageBundleFormat.SINGLE_PAGES)
        // A bundle in SINGLE_PAGES format stays on single pages even on the wide viewport that
        // gave spreads above.
        assertEquals(PageBundleLayout.SINGLE_PAGE, PageBundlePaging.layoutForViewport(pages, 1200, 800))
    }

    // The technical manual has 58 spreads: it opens on the front cover, spread 2 is single page 4
    // (3 / 58 once turned to spreads).
    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    fun aRotationToSpreadsKeepsThePage() {
        // The bundle is read on Dispatchers.IO and shown from the main looper.
        fun waitFor(node: SemanticsMatcher) = compose.waitUntil(10_000) {
            // Each poll idles the paused main looper, so the bundle result posted there is applied
            // before the nodes are checked.
            shadowOf(Looper.getMainLooper()).idle()
            compose.onAllNodes(node).fetchSemanticsNodes().isNotEmpty()
        }
        // setup() takes the activity through create, start and resume. The controller is kept so
        // the configuration change below can recreate it.
        val reader = Robolectric.buildActivity(TechnicalManualActivity::class.java).setup()
        // 58 spreads give 116 single pages, and the reader opens on the first.
        waitFor(hasText("1 / 116"))
        // The filmstrip tag's number is the spread index. Spread 2 starts at single index 3, shown
        // 1-based as page 4.
        compose.onNodeWithTag("reader.filmstrip.2").performClick()
        waitFor(hasText("4 / 116"))
        // The new qualifiers make the screen wide and landscape before the change is delivered, so
        // the recreated reader picks spreads.
        RuntimeEnvironment.setQualifiers("w1280dp-h800dp-land")
        reader.configurationChange().visible()
        // Single index 3 lies on spread 2, shown 1-based as spread 3 of 58.
        waitFor(hasText("3 / 58"))
    }

    @Test
    fun documentsRouteByTheirSource() {
        val bundled = ExperienceRepository().compiledExperience()
        // Each title puts a non-ASCII word and a space before the id, so the browser route's
        // encoding is exercised.
        fun doc(id: String, source: DocumentSource) = PresentationDocument(id, "标题 $id", "", "", 1, DocumentKind.BRAND, source)
        val experience = bundled.copy(
            documents = listOf(
                doc("web", DocumentSource.Website("https://www.couteau.cn/")),
                doc("a/b", DocumentSource.PublicAsset("https://static.showroom.example/x.pdf", "application/pdf")),
                doc("gen", DocumentSource.Generated),
            ),
        )
        // A Website source routes to the browser. Title and url are both percent-encoded as query
        // values: the space becomes %20 rather than +, and the url's colon and slashes are
        // escaped.
        assertEquals(
            "browser?title=%E6%A0%87%E9%A2%98%20web&url=https%3A%2F%2Fwww.couteau.cn%2F",
            experience.documentRoute("web"),
        )
        // A PublicAsset routes by id, not by its url, and the slash in the id is encoded so the
        // route keeps one path segment.
        assertEquals("document/a%2Fb", experience.documentRoute("a/b"))
        assertEquals("document/gen", experience.documentRoute("gen"))
        // An id that matches no document still gets a document route instead of failing.
        assertEquals("document/unknown", experience.documentRoute("unknown"))
    }

    @Test
    fun aMemberPdfWithoutATokenIsRefusedBeforeAnyRequest() {
        // The asset id is searched for in the recorded requests at the end.
        val asset = "3f1c2a4e-8b6d-4c1a-9e2f-5a7b8c9d0e1f"
        val member = PresentationDocument("m", "合作政策", "", "", 1, DocumentKind.BRAND, DocumentSource.PrivateAsset(asset, "application/pdf"))
        val experience = ExperienceRepository().compiledExperience().copy(documents = listOf(member))
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            // LocalPabloContent hands this repository to PdfDocumentScreen. It is built with null
            // as its second argument and a principal whose three ids are all 1.
            CompositionLocalProvider(LocalPabloContent provides PabloContentModuleRepository(context, null, PabloAppSessionPrincipal(1, 1, 1))) {
                PdfDocumentScreen(experience, "m", onBack = {})
            }
        }
        // The screen shows its read-failure message, and the wait allows up to ten seconds for it.
        compose.waitForText("资料读取失败，请联网后重试或联系管理员。", millis = 10_000)
        // The recorded GET requests hold no mention of the asset, so the refusal came before any
        // request was made.
        assertFalse(StandIn.hook("GET", "requests").contains(asset))
    }

    // A complete file named by the content's digest is reused; changed content or a short file is
    // built anew.
    @Test
    fun theBrochureIsReusedOnlyWhileItsContentIsUnchanged() {
        val experience = ExperienceRepository().compiledExperience()
        val brochure = experience.documents.first { it.id == "pablo-brand" }
        // The digest is SHA-256 over Gson's JSON of hero, company, managed brand, brochure title,
        // subtitle and products, written as lowercase hex and cut to 16 characters. The list and
        // its order must match what BrochurePdfGenerator hashes, or the names will not line up.
        val digest = MessageDigest.getInstance("SHA-256")
            .digest(Gson().toJson(listOf(experience.hero, experience.company, experience.managedBrand, brochure.title, brochure.subtitle, experience.products)).toByteArray())
            .joinToString("") { "%02x".format(it) }.take(16)
        // The name joins a prefix, the document id, a version tag and the digest. It must be
        // exactly the path the generator looks for.
        val cached = File(context.cacheDir, "presentation-documents/pablo-pablo-brand-v3-$digest.pdf")
        cached.parentFile!!.mkdirs()
        // 2048 zero bytes are not a PDF. The generator can only reuse this file because of its
        // name and size.
        cached.writeBytes(ByteArray(2048))
        assertEquals(cached, BrochurePdfGenerator.generate(context, experience, brochure))
        // The returned file is the same and still 2048 bytes long, so it was reused and not
        // rewritten.
        assertEquals(2048L, cached.length())
        val changed = experience.copy(company = experience.company.copy(summary = "新的介绍"))
        // Editing only the company summary changes the JSON and so the digest, which points at a
        // new file.
        assertNotEquals(cached, BrochurePdfGenerator.generate(context, changed, brochure))
        // At 1024 bytes the same file counts as short, so it is built again under the same name
        // and now starts with the PDF header.
        cached.writeBytes(ByteArray(1024))
        assertEquals(cached, BrochurePdfGenerator.generate(context, experience, brochure))
        assertEquals("%PDF", cached.readBytes().decodeToString(0, 4))
    }
}

/** Opens the bundled technical manual (print spreads) again on each creation, as MainActivity would. */
class TechnicalManualActivity : ComponentActivity() {
    /**
     * A fresh compiledExperience is made on every creation, so the page kept across the rotation
     * can only come from the screen's own saved state. The id pablo-product is the manual the
     * rotation test reads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { PdfDocumentScreen(ExperienceRepository().compiledExperience(), "pablo-product", onBack = {}) }
    }
}
