/*
 * Checks the catalogues bundled with the app. It counts and verifies the completeness of the
 * fallback experience that ExperienceRepository compiles from them. It also checks how
 * mergeCaseVideoLibraries folds an imported case-video library into the bundled one, keeping
 * order, sourceOrder and categories consistent.
 */
package cn.brilezo.showroom.data

import cn.brilezo.showroom.model.VideoSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BundledCataloguesTest {
    @Test
    fun fallbackExperienceBuildsFromEveryBundledCatalogue() {
        // ExperienceRepository() with no arguments compiles the bundled fallback experience.
        val experience = ExperienceRepository().compiledExperience()
        // Website, texture, finished and Birkley products; every one shows an image and copy.
        assertEquals(94 + 300 + 59 + 37, experience.products.size)
        assertTrue(experience.products.all { it.imageUrl != null && it.description.isNotBlank() })
        // Product counts per category in catalogue order; the last category is empty.
        assertEquals(listOf(25, 160, 182, 28, 35, 59, 0), PabloProductCatalog.categories.map { it.count })
        // Each product id that has Birkley media must also be a product in the compiled
        // experience.
        assertTrue(PabloBirkleyProductCatalog.mediaByProductId.keys.all { id -> experience.products.any { it.id == id } })
        assertEquals(59, experience.cases.size)
        assertTrue(experience.cases.all { it.coverUrl != null })
        // Eight brand films, then the fifteen case videos.
        assertEquals(8 + 15, experience.videos.size)
        assertEquals(27, experience.documents.size)
        assertEquals(2, PabloFactoryRecordingCatalog.recordings.size)
        assertEquals(2, PABLO_AI_LEARNING_FALLBACK.lessons.size)
    }

    @Test
    fun importedCaseVideosReplaceBundledOnesInPlaceAndAppendTheRest() {
        val bundled = PabloCaseVideoCatalog.videos
        // sameId keeps bundled[1]'s id with a new title; sameUrl keeps bundled[2]'s video under a
        // new id; added has a new id, a new URL and the unused category studio.
        val sameId = bundled[1].copy(title = "新标题")
        val sameUrl = bundled[2].copy(id = "renamed")
        val added = bundled[0].copy(
            id = "new",
            source = VideoSource.Remote("https://static.media-cdn.example/pablo/videos/cases/new/master.mp4"),
            caseCategoryId = "studio",
        )
        val merged = mergeCaseVideoLibraries(PabloCaseVideoLibrary("v2", emptyList(), listOf(added, sameUrl, sameId)))
        // Matches replace their bundled entry in place: index 1 by id and index 2 by URL, so
        // renamed sits at index 2. added matches neither, so bundled[0] stays first.
        assertEquals(listOf(bundled[0].id, bundled[1].id, "renamed"), merged.videos.take(3).map { it.id })
        assertEquals("新标题", merged.videos[1].title)
        // Unmatched imports go at the end, so the total grows by exactly one.
        assertEquals("new", merged.videos.last().id)
        assertEquals(bundled.size + 1, merged.videos.size)
        // sourceOrder is renumbered 0, 1, 2 and so on to match the merged positions.
        assertEquals(merged.videos.indices.toList(), merged.videos.map { it.sourceOrder })
        // Only used bundled categories are kept; an undefined one gets a placeholder.
        assertEquals("其他案例", merged.categories.single { it.id == "studio" }.title)
        // The bundled category count plus the one placeholder created for studio.
        assertEquals(PabloCaseVideoCatalog.categories.size + 1, merged.categories.size)
        // With no import at all, the result carries the version label of the bundled fallback.
        assertEquals("bundled-fallback", mergeCaseVideoLibraries(null).catalogVersion)
    }
}
