/*
 * Drives the document centre end to end under Robolectric with native graphics, signing in through
 * startSignedIn and opening the library from home. The waits idle the main looper on each poll,
 * because UI results posted to Dispatchers.Main run only then. pageThrough scrolls the lazy reader
 * one index at a time and expects each rendered page's description before the trailing end label.
 * The tests cover filtering, public and member PDFs, a swiped page bundle with a filmstrip,
 * articles, website routing, brochure sharing and reuse, and search.
 */
package cn.brilezo.showroom

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import cn.brilezo.showroom.services.StandIn
import cn.brilezo.showroom.stubs.AndroidKeyStoreStandIn
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The document centre, from MainActivity signed in at the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class DocumentsTest {
    @get:Rule val rule = appComposeRule()

    @Before
    fun keyStore() = AndroidKeyStoreStandIn.install()

    /**
     * Opens the library from home, then waits for a title that only the unfiltered list shows
     * before running check.
     */
    private fun library(check: () -> Unit) = rule.startSignedIn("13800000001") {
        rule.onNodeWithText("资料中心").performScrollTo().performClick()
        waitIdle("帕伯罗门店形象集")
        check()
    }

    private fun open(title: String) {
        rule.onNodeWithText(title).performScrollTo().performClick()
    }

    // Work that ends on Dispatchers.Main runs only as the main looper idles.
    private fun waitIdle(text: String) = waitIdle(hasText(text, substring = true))

    /**
     * Matches on the unmerged tree so that text nested inside merged nodes, such as list items, is
     * still found.
     */
    private fun waitIdle(node: SemanticsMatcher) = rule.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idle()
        rule.onAllNodes(node, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    // Scrolls the reader to each page in turn (a page shows once rendered), then to the end label
    // that follows the last one.
    private fun pageThrough(pages: Int) {
        // The reader's list must exist before it can be scrolled by index.
        waitIdle(hasScrollToIndexAction())
        repeat(pages) { index ->
            rule.onNode(hasScrollToIndexAction()).performScrollToIndex(index)
            // Index 0 holds page 1, hence index + 1 in the expected description.
            waitIdle(hasContentDescription("第 ${index + 1} 页"))
        }
        // Index pages is one past the last page, which is the end label item.
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(pages)
        waitIdle("已读完全部页面")
    }

    @Test
    fun theFilterNarrowsTheLibraryAndThePublicPdfShowsItsPages() = library {
        rule.onNode(hasSetTextAction()).performTextReplacement("手册")
        waitIdle("帕伯罗产品手册")
        // Zero matches shows that the filter removed the other title.
        assertEquals(0, rule.onAllNodesWithTextCount("帕伯罗门店形象集"))
        open("帕伯罗产品手册")
        pageThrough(4)
        assertTrue(StandIn.hook("GET", "requests").contains("/documents/pablo-product-catalog.pdf"))
    }

    @Test
    fun theMemberPdfShowsItsPages() = library {
        rule.onNode(hasSetTextAction()).performTextReplacement("合作政策")
        waitIdle("帕伯罗合作政策")
        open("帕伯罗合作政策")
        pageThrough(3)
    }

    @Test
    fun aPageBundleTurnsToTheNextPageAndFollowsTheFilmstrip() = library {
        open("帕伯罗门店形象集")
        waitIdle("1 / 2")
        // Swiping left turns from page 1 to page 2 of the bundle.
        rule.onNodeWithTag("reader.pager").performTouchInput { swipeLeft() }
        waitIdle("2 / 2")
        rule.onNodeWithTag("reader.filmstrip.0").performClick()
        waitIdle("1 / 2")
    }

    @Test
    fun anArticleShowsItsTextAndOpensItsRelatedDocument() = library {
        open("板材保养要点")
        waitIdle("用微湿软布擦拭，避免强酸强碱清洁剂。")
        rule.onNodeWithText("查看产品手册").performClick()
        // The related document opens in its reader, which shows its source label.
        waitIdle("CDN PDF · App 内阅览")
    }

    @Test
    fun aWebsiteDocumentOpensInTheBrowserRoute() = library {
        rule.onNode(hasSetTextAction()).performTextReplacement("克尼夫")
        waitIdle("克尼夫品牌与设计介绍")
        open("克尼夫品牌与设计介绍")
        // The website entry opens the in-app browser titled with the document name.
        rule.onNodeWithTag("inapp.browser.title").assertTextEquals("克尼夫品牌与设计介绍")
    }

    // The brochure is built from the brand content, shared through the FileProvider and, opened
    // again, read from the same file.
    @Test
    fun theBrochureShowsItsPagesIsSharedAndIsReused() = library {
        open("帕伯罗企业介绍")
        waitIdle("1 页 · App 内阅览")
        pageThrough(1)
        rule.onNodeWithContentDescription("分享 PDF").performClick()
        // Sharing starts a chooser that wraps the send intent checked below.
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // single() throws unless exactly one brochure file was built.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "presentation-documents").listFiles()!!.single()
        assertEquals(
            "content://cn.brilezo.showroom.files/presentation_documents/${file.name}",
            share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java).toString(),
        )
        // An unchanged modification time after reopening shows the file was read again, not
        // rebuilt.
        val built = file.lastModified()
        rule.onNodeWithContentDescription("返回").performClick()
        open("帕伯罗企业介绍")
        pageThrough(1)
        assertEquals(built, file.lastModified())
    }

    @Test
    fun aSearchResultOpensItsDocument() = rule.startSignedIn("13800000001") {
        rule.onNodeWithTag("home.search").performClick()
        rule.onNode(hasSetTextAction()).performTextReplacement("保养")
        rule.waitForText("板材保养要点")
        rule.onNodeWithText("板材保养要点").performClick()
        waitIdle("用微湿软布擦拭，避免强酸强碱清洁剂。")
    }
}

/**
 * Counts matching nodes, including unmerged ones, so a test can assert that a title is absent.
 */
internal fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextCount(text: String) =
    onAllNodes(androidx.compose.ui.test.hasText(text, substring = true), useUnmergedTree = true).fetchSemanticsNodes().size
