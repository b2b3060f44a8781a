/*
 * Decodes each managed content module with its PabloManagedContent function or parser, reading the
 * module's JSON from the content folder under the working directory. Each test checks a few
 * decoded values, then changes one field and expects the decode to be refused. original is the
 * compiled bundled experience, which is passed as a base to the brand and products decoders.
 * refused accepts any RuntimeException, which is broader than the IllegalArgumentException the
 * gallery test demands.
 */
package cn.brilezo.showroom.data

import cn.brilezo.showroom.R
import cn.brilezo.showroom.casegallery.PabloCaseGalleryRepository
import cn.brilezo.showroom.casegallery.projectManagedShowroom
import cn.brilezo.showroom.model.DocumentAccess
import cn.brilezo.showroom.model.DocumentSource
import cn.brilezo.showroom.model.VideoCategory
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.io.File

/** Each module the content sync loads: the CDN sample decodes, a malformed copy is refused. */
class ManagedModulesTest {
    /**
     * JUnit 4 creates a new instance for each test, so this is compiled again per test.
     */
    private val original = ExperienceRepository().compiledExperience()

    /**
     * The file is read again on every call, so a change applied to one copy never reaches another
     * decode.
     */
    private fun module(id: String, change: JsonObject.() -> Unit = {}): JsonObject = JsonParser.parseString(
        File(System.getProperty("user.dir"), "$MODULES/$id.json").readText(),
    ).asJsonObject.apply(change)

    private fun JsonObject.first(array: String): JsonObject = getAsJsonArray(array)[0].asJsonObject

    private fun refused(decode: () -> Any?) {
        assertThrows(RuntimeException::class.java) { decode() }
    }

    @Test
    fun brand() {
        val brand = PabloManagedContent.brand(module("brand"), original)
        assertEquals("探索空间", brand.hero.actionTitle)
        // single() also asserts that the sample has exactly one company stat.
        assertEquals("1881", brand.company.stats.single().value)
        assertEquals("法国", brand.managedBrand!!.milestones!!.single().place)
        refused {
            // A material partner whose logo is on another host is refused.
            PabloManagedContent.brand(
                module("brand") { first("materialPartners").addProperty("logoUrl", "https://other.example/pablo/app-content/a.png") },
                original,
            )
        }
    }

    @Test
    fun products() {
        val experience = PabloManagedContent.products(module("products"), original)
        // Two product categories with one product each.
        assertEquals(listOf(1, 1), experience.productCategories!!.map { it.count })
        assertEquals("窗帘", experience.materialCollections!!.single().title)
        // A product naming an unknown category is refused.
        refused { PabloManagedContent.products(module("products") { first("products").addProperty("category", "五金系列") }, original) }
    }

    @Test
    fun videosAndLegacyCases() {
        val videos = PabloManagedContent.videos(module("videos"))
        // Video 0 decodes with the bundled drawable R.drawable.pablo_hero as its cover resource.
        assertEquals(R.drawable.pablo_hero, videos[0].coverRes)
        assertEquals(VideoCategory.CASE to "whole-home", videos[2].category to videos[2].caseCategoryId)
        // A brand video without videoUrl is refused.
        refused { PabloManagedContent.videos(module("videos") { first("brandVideos").remove("videoUrl") }) }
        assertEquals("极简风格", PabloManagedContent.cases(module("legacy-cases")).single().style)
        // A legacy case with a different categoryId is refused.
        refused { PabloManagedContent.cases(module("legacy-cases") { first("cases").addProperty("categoryId", "other") }) }
    }

    @Test
    fun documents() {
        // member = false decodes the public module, and member = true is used further down for the
        // member module.
        val public = PabloManagedContent.documents(module("documents"), member = false)
        // The five public documents decode into source subtypes in module order, one of each kind
        // listed.
        assertEquals(
            listOf(DocumentSource.Generated::class, DocumentSource.PageBundle::class, DocumentSource.PublicAsset::class,
                DocumentSource.Article::class, DocumentSource.Website::class),
            public.map { it.source::class },
        )
        // The public module may list public documents only.
        refused {
            PabloManagedContent.documents(module("documents") { first("documents").addProperty("access", "INTERNAL_REFERENCE") }, false)
        }
        val member = PabloManagedContent.documents(module("member-documents"), member = true)
        // The second member document is a restricted archive whose page bundle lists exactly one
        // page asset.
        assertEquals(DocumentAccess.RESTRICTED_ARCHIVE, member[1].access)
        assertEquals(1, (member[1].source as DocumentSource.PageBundle).pageAssets!!.size)
        refused {
            // Adding an assetId to a page-bundle source is refused.
            PabloManagedContent.documents(
                module("member-documents") { first("documents").getAsJsonObject("source").addProperty("assetId", "page-1") },
                true,
            )
        }
    }

    @Test
    fun pageBundlePatternsStayRelative() {
        fun manifest(pattern: String) = PabloManagedContent.manifest(
            module("documents").getAsJsonArray("documents")[1].asJsonObject.getAsJsonObject("source")
                .getAsJsonObject("manifest").apply { addProperty("pagePattern", pattern) },
        )
        // Index 1 yields page-002, so the pattern is formatted with index + 1 and placed under the
        // base folder b.
        assertEquals("b/pages/page-002.jpg", manifest("pages/page-%03d.jpg").pageAssetPath("b", 1))
        // Patterns that climb out with .., start at the root, use %s, or have no number
        // placeholder are all refused.
        listOf("../page-%03d.jpg", "/pages/%03d.jpg", "pages/%s.jpg", "pages/page.jpg").forEach { refused { manifest(it) } }
    }

    @Test
    fun factoryRecordings() {
        val recording = PabloManagedContent.factory(module("factory-recordings")).single()
        assertEquals(9f / 16f, recording.aspectRatio)
        // With aspectRatio removed, the decode still gives 9f / 16f, so that value is the default.
        assertEquals(9f / 16f, PabloManagedContent.factory(module("factory-recordings") { first("recordings").remove("aspectRatio") })[0].aspectRatio)
        refused {
            // A recording whose media URL is on another host is refused.
            PabloManagedContent.factory(
                module("factory-recordings") { first("recordings").addProperty("mediaUrl", "https://other.example/a.m3u8") },
            )
        }
    }

    @Test
    fun aiLearningAndCaseVideos() {
        assertEquals("派设计", parseManagedAiLearningCatalog(module("ai-learning")).lessons.first().categoryTitle)
        // A lesson video on another host is refused.
        refused { parseManagedAiLearningCatalog(module("ai-learning") { first("videos").addProperty("videoUrl", "https://other.example/a.mp4") }) }
        val library = PabloCaseVideoCatalogParser.parseManaged(module("case-videos"))
        // 0.5625 is 9 / 16, the aspect ratio of the first kitchen video.
        assertEquals(0.5625f, library.videosFor("kitchen").first().preferredAspectRatio)
        // Appending a copy of the first video, so that the entry is duplicated, is refused.
        refused { PabloCaseVideoCatalogParser.parseManaged(module("case-videos") { getAsJsonArray("videos").add(first("videos").deepCopy()) }) }
    }

    @Test
    fun caseGalleryWithShowroom() {
        val gallery = PabloCaseGalleryRepository.decodeManagedGallery(module("case-gallery"))
        val showroom = PabloCaseGalleryRepository.decodeManagedShowroom(module("showroom"))
        // projectManagedShowroom combines the two modules: item breadcrumbs and visible top
        // categories come from the showroom layer.
        val projected = projectManagedShowroom(gallery, showroom)
        assertEquals("客厅空间 / 现代", projected.items[0].managedBreadcrumbText)
        assertEquals(listOf("living"), projected.visibleTopCategoryIds)
        // Setting source.imageCount to 3 is refused.
        refused { PabloCaseGalleryRepository.decodeManagedGallery(module("case-gallery") { getAsJsonObject("source").addProperty("imageCount", 3) }) }
        refused {
            // Repeating a visible top category is refused.
            PabloCaseGalleryRepository.decodeManagedShowroom(module("showroom") { getAsJsonArray("visibleTopCategories").add(first("visibleTopCategories")) })
        }
    }

    companion object {
        /**
         * Resolved against user.dir and shared with PabloCaseGalleryCatalogTest.
         */
        const val MODULES = "stubs/content/static.showroom.example/pablo/app-content/2026-08-04-v1/modules"
    }
}
