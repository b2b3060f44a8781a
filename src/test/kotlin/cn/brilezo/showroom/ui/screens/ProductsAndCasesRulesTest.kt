/*
 * Checks the pure rules behind products, the case category browser, image export and image saving,
 * and one screen. The URL policies are each checked with one accepted URL and a list of variants
 * that differ from it in one part, so each rejection points at a single rule. The category test
 * builds the catalogue from the bundled module JSON files, so it follows whatever tree those files
 * hold.
 */
package cn.brilezo.showroom.ui.screens

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import cn.brilezo.showroom.casegallery.PabloCaseGalleryRepository
import cn.brilezo.showroom.casegallery.projectManagedShowroom
import cn.brilezo.showroom.data.ExperienceRepository
import cn.brilezo.showroom.data.ManagedModulesTest
import cn.brilezo.showroom.data.PabloBirkleyProductCatalog
import cn.brilezo.showroom.services.isDownloadablePabloImageUrl
import cn.brilezo.showroom.services.pabloImageExportSize
import cn.brilezo.showroom.services.pabloWatermarkPlacement
import cn.brilezo.showroom.services.PabloWatermarkPlacement
import cn.brilezo.showroom.ui.components.PabloProductImagePolicy
import com.google.gson.JsonParser
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The rules under products, the case picker and the image save. */
@RunWith(RobolectricTestRunner::class)
class ProductsAndCasesRulesTest {
    /**
     * Empty rule: the not-found test builds its own activity and sets the content itself.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun everyBundledProductImagePassesThePolicyAndForeignOnesDoNot() {
        // Every product bundled in the compiled experience must already carry an accepted image
        // URL.
        val products = ExperienceRepository().compiledExperience().products
        assertTrue(products.all { PabloProductImagePolicy.validatedUrlOrNull(it.imageUrl) != null })
        val media = PabloBirkleyProductCatalog.mediaByProductId.values.flatten()
        // The detail-media filter keeps every catalogue entry, so the two lists have the same
        // size.
        assertEquals(media.size, pabloBirkleyDetailMedia(media).size)
        val good = "https://static.showroom.example/pablo/app-content/media/products/a.jpg"
        // Surrounding whitespace is trimmed and the trimmed URL is returned.
        assertEquals(good, PabloProductImagePolicy.validatedUrlOrNull(" $good "))
        // A resize query is kept as it is.
        assertEquals("$good?x-oss-process=image/resize,l_960", PabloProductImagePolicy.validatedUrlOrNull("$good?x-oss-process=image/resize,l_960"))
        // Rejected, one change each: plain http, another host, an explicit port, a dot segment,
        // another folder, an encoded slash, an SVG file, any other query, a fragment, and the bare
        // media folder with no file; each URL is the failure message.
        listOf(
            good.replace("https", "http"),
            good.replace("static.showroom.example", "static.elsewhere.example"),
            good.replace("static.showroom.example", "static.showroom.example:8443"),
            good.replace("products/", "products/../"),
            good.replace("products/", "masters/"),
            good.replace("products/", "products%2F"),
            good.replace(".jpg", ".svg"),
            "$good?token=1",
            "$good#top",
            "https://static.showroom.example/pablo/app-content/media/",
        ).forEach { assertNull(it, PabloProductImagePolicy.validatedUrlOrNull(it)) }
    }

    @Test
    fun categorySearchAndBreadcrumbFollowTheShowroomTree() {
        // Reads one module's JSON from the test module folder by its id.
        fun module(id: String) = JsonParser.parseString(File("${ManagedModulesTest.MODULES}/$id.json").readText()).asJsonObject
        val catalog = projectManagedShowroom(
            PabloCaseGalleryRepository.decodeManagedGallery(module("case-gallery")),
            PabloCaseGalleryRepository.decodeManagedShowroom(module("showroom")),
        )
        val browser = PabloCaseCategoryBrowser(catalog)
        // Search finds the leaf by its text and returns only that category.
        assertEquals(listOf("living-modern"), browser.search("现代").map { it.id })
        assertEquals(emptyList<String>(), browser.search("厨房").map { it.id })
        // The path runs from the root through the parent to the category itself.
        assertEquals(listOf(catalog.rootCategoryId, "living", "living-modern"), browser.path("living-modern").map { it.id })
        assertEquals("living", browser.parent("living-modern"))
        // An id the showroom doesn't show falls back to the root, with every image counted.
        assertEquals(catalog.rootCategoryId, browser.normalize("no-such-category"))
        assertEquals(2, browser.imageCount("no-such-category"))
    }

    @Test
    fun exportSizeAndWatermarkPlacement() {
        assertEquals(100 to 50, pabloImageExportSize(100, 50))
        // The longer side stops at 4096, then the area at 8 million pixels.
        assertEquals(4096 to 1024, pabloImageExportSize(8192, 2048))
        // Capped at 4096 the size is 4096 × 3072, about 12.6 million pixels, so it shrinks again
        // at 4:3 to 3265 × 2449 = 7,995,985 pixels, just under 8 million.
        assertEquals(3265 to 2449, pabloImageExportSize(8000, 6000))
        // This size throws instead of returning one.
        assertTrue(runCatching { pabloImageExportSize(20_000, 6_000) }.isFailure)
        // 18% of the shorter side wide, 3% margin from the bottom-right corner.
        assertEquals(PabloWatermarkPlacement(895f, 440f, 90f, 45f), pabloWatermarkPlacement(1000, 500, 200, 100))
    }

    @Test
    fun onlyGalleryOriginalsMayBeSaved() {
        val original = "https://static.media-host.example/pablo/picture-gallery/living/modern-01.jpg"
        // An https JPEG under the picture-gallery path on the media host may be saved.
        assertTrue(isDownloadablePabloImageUrl(original))
        // Case-gallery WebP files are accepted too.
        assertTrue(isDownloadablePabloImageUrl("https://static.media-host.example/pablo/case-gallery/a/b.webp"))
        // Rejected, one change each: http, another host, a resize query, an encoded or a plain
        // dot-dot segment, the videos folder and an MP4 file.
        listOf(
            original.replace("https", "http"),
            original.replace("static.media-host.example", "static.assets.example"),
            "$original?x-oss-process=image/resize,l_960",
            original.replace("living/", "living/%2e%2e/"),
            original.replace("living/", "../living/"),
            original.replace("picture-gallery", "videos"),
            original.replace(".jpg", ".mp4"),
        ).forEach { assertFalse(it, isDownloadablePabloImageUrl(it)) }
    }

    @Test
    fun aProductIdThatDoesNotExistShowsNotFound() {
        val experience = ExperienceRepository().compiledExperience()
        // A fresh activity is set up for this test alone.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            ProductDetailScreen(experience, "no-such-product", onBack = {})
        }
        // An unknown id shows the not-found text instead of failing.
        compose.onNodeWithText("未找到产品").assertExists()
    }
}
