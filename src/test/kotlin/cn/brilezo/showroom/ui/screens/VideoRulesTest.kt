/*
 * Checks the video rules: which URLs may be downloaded and under what file name, which reel page
 * is current, when artwork fades and media is reused, and how videos split by space. The file-name
 * checks pin the default time zone to UTC and restore it in finally, so the timestamp is fixed and
 * other tests keep their zone. The reel collector writes the settled page's video id into the
 * state it is handed.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.mutableStateOf
import cn.brilezo.showroom.data.PabloCaseVideoCatalog
import cn.brilezo.showroom.data.PabloCaseVideoLibrary
import cn.brilezo.showroom.services.isDownloadablePabloVideoUrl
import cn.brilezo.showroom.services.pabloVideoDownloadFileName
import cn.brilezo.showroom.ui.components.needsLegacyVideoDownloadPermission
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.TimeZone

class VideoRulesTest {
    @Test
    fun onlyMp4sOnTheMediaHostAreDownloadedUnderASanitisedName() {
        val lesson = "https://static.media-cdn.example/pablo/videos/ai-tutorials/2026-07-28/pai-ai-efficiency/master.mp4"
        assertTrue(isDownloadablePabloVideoUrl(lesson))
        // Surrounding spaces are trimmed and the extension is matched in either case.
        assertTrue(isDownloadablePabloVideoUrl(" ${lesson.replace(".mp4", ".MP4")} "))
        // Rejected: plain http, another host, an explicit port, user info, an HLS playlist, and
        // text that is not a URL.
        listOf(
            lesson.replace("https:", "http:"),
            lesson.replace("static.media-cdn.example", "media.showroom-brand.example"),
            lesson.replace("static.media-cdn.example", "static.media-cdn.example:8443"),
            lesson.replace("https://", "https://user@"),
            lesson.replace(".mp4", ".m3u8"),
            "not a url",
        ).forEach { assertFalse(it, isDownloadablePabloVideoUrl(it)) }

        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            assertEquals(
                "AI- 出图-软装 搭配-pai-ai-efficiency-20260728-093005.mp4",
                pabloVideoDownloadFileName(" AI/ 出图:软装   搭配. ", "pai-ai-efficiency", 1785231005000L),
            )
            // Blank segments take their fallbacks; long ones are cut.
            assertEquals("pablo-video-video-19700101-000000.mp4", pabloVideoDownloadFileName(" .-", "", 0L))
            // 56 title characters, a hyphen, 36 id characters, a hyphen, the 15-character
            // timestamp and ".mp4" make 113.
            assertEquals(56 + 1 + 36 + 1 + 15 + 4, pabloVideoDownloadFileName("长".repeat(80), "x".repeat(80), 0L).length)
        } finally {
            TimeZone.setDefault(zone)
        }
        // API 28 still needs the legacy permission, and API 29 does not.
        assertTrue(needsLegacyVideoDownloadPermission(28, false))
        assertFalse(needsLegacyVideoDownloadPermission(29, false))
    }

    @Test
    fun reelsFollowTheSettledPageAndRevealOnlyItsRenderedVideo() = runBlocking {
        val videos = PabloCaseVideoCatalog.videos.take(3)
        val retained = mutableStateOf<String?>(videos[0].id)
        // Pages are indexes into videos, and each emit writes that page's id into retained.
        val collector = VideoReelPageCollector(videos, retained)
        collector.emit(2)
        assertEquals(videos[2].id, retained.value)
        // A page the list doesn't hold keeps the last video.
        collector.emit(3)
        assertEquals(videos[2].id, retained.value)

        // An active page that may reveal shows artwork at 1 − 0.75 = 0.25; otherwise the artwork
        // stays fully opaque.
        assertEquals(0.25f, reelArtworkAlpha(isActivePage = true, canReveal = true, revealProgress = 0.75f))
        assertEquals(1f, reelArtworkAlpha(isActivePage = false, canReveal = true, revealProgress = 0.75f))
        assertEquals(1f, reelArtworkAlpha(isActivePage = true, canReveal = false, revealProgress = 1f))
        // Media is reused only for the same id and the same item, and only when it has not failed.
        assertTrue(canReuseVideoMedia("a", "a", sameMediaItem = true, hasFailed = false))
        assertFalse(canReuseVideoMedia("a", "a", sameMediaItem = true, hasFailed = true))
        assertFalse(canReuseVideoMedia("a", "b", sameMediaItem = true, hasFailed = false))
    }

    @Test
    fun aSpaceShowsItsOwnVideosAndEachChipCountsThem() {
        val library = PabloCaseVideoLibrary("v", PabloCaseVideoCatalog.categories, PabloCaseVideoCatalog.videos)
        val kitchen = library.videosFor("kitchen")
        // A space returns only videos filed under it, and it has at least one.
        assertTrue(kitchen.isNotEmpty() && kitchen.all { it.caseCategoryId == "kitchen" })
        // The all-categories id returns the whole library, and an unknown id returns an empty
        // list.
        assertEquals(library.videos, library.videosFor(PabloCaseVideoLibrary.ALL_CATEGORY_ID))
        assertEquals(emptyList<Any>(), library.videosFor("unknown"))
        val counts = caseVideoCategoryCounts(library.videos)
        assertEquals(kitchen.size, counts["kitchen"])
        // Videos without a category are counted under no chip, so the counts add up to the
        // categorised videos.
        assertEquals(library.videos.count { it.caseCategoryId != null }, counts.values.sum())
    }
}
