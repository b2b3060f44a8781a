/*
 * Exercises video playback and downloading in two ways: through the signed-in app for brand films
 * and case reels, and by setting composables directly on a plain ComponentActivity for the AI
 * learning screens and the download button. Playback is confirmed by walking an activity's view
 * tree to the Media3 PlayerView and reading the URI of its current media item. It then waits until
 * that player has left IDLE or reported an error. Downloads are checked through Robolectric's
 * DownloadManager shadow and the latest toast, and the key store is installed before every test.
 */
package cn.brilezo.showroom

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import cn.brilezo.showroom.data.PABLO_AI_LEARNING_FALLBACK
import cn.brilezo.showroom.services.LocalPabloContent
import cn.brilezo.showroom.services.PabloAppSessionPrincipal
import cn.brilezo.showroom.services.PabloContentModuleRepository
import cn.brilezo.showroom.stubs.AndroidKeyStoreStandIn
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.components.PabloTenantVideoDownloadButton
import cn.brilezo.showroom.ui.components.rememberPabloVideoDownloadAction
import cn.brilezo.showroom.ui.screens.AiLearningCenterScreen
import cn.brilezo.showroom.ui.screens.AiLearningLibrary
import cn.brilezo.showroom.ui.screens.AiLearningPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Brand films and case reels from MainActivity; the AI learning centre as a screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class VideosTest {
    /**
     * Tests that set content on their own activity still use this rule, to wait on and query the
     * Compose tree.
     */
    @get:Rule val rule = appComposeRule()

    @Before
    fun keyStore() = AndroidKeyStoreStandIn.install()

    @Test
    fun aBrandFilmOpensInThePlayer() = rule.startSignedIn("13800000001") {
        rule.onNodeWithTag("home.feature.videos").performScrollTo().performClick()
        rule.waitForText("智能工厂巡礼")
        // Opening a film shows the player, and waitForPlayer then requires this exact master URL.
        rule.onNodeWithTag("video.item.pablo-brand-film").performClick()
        rule.waitForPlayer("https://static.showroom.example/pablo/app-content/media/videos/brand-film/master.mp4")
    }

    @Test
    fun aSpaceFiltersTheReelsAndASwipeMovesToTheNext() = rule.startSignedIn("13800000001") {
        rule.onNodeWithTag("home.entrance.case-videos").performScrollTo().performClick()
        rule.waitForText("厨房空间")
        // After the kitchen filter, the island-kitchen reel must be present and the living-room
        // reel absent, so the filter is checked in both directions.
        rule.onNodeWithTag("case.video.filter.kitchen").performClick()
        rule.onNodeWithTag("video.item.case-20260801-island-kitchen").assertExists()
        rule.onNodeWithTag("video.item.case-20260614-modern-living").assertDoesNotExist()
        rule.onNodeWithTag("video.item.case-20260713-minimal-kitchen").performScrollTo().performClick()
        val first = "https://static.media-cdn.example/pablo/videos/cases/case-20260713-minimal-kitchen/master.mp4"
        rule.waitForPlayer(first)
        // A vertical swipe on the pager moves to another reel; the wait below passes once the
        // player holds any URL other than the first.
        rule.onNodeWithTag("video.reel.pager").performTouchInput { swipeUp() }
        rule.waitUntil(10_000) { rule.player()?.mediaUrl().let { it != null && it != first } }
        // The next reel is checked only by its case-video path, not by an exact URL.
        assertTrue(rule.player()!!.mediaUrl()!!.contains("/pablo/videos/cases/"))
    }

    @Test
    fun aLessonOfACategoryPlaysAndItsVideoIsDownloaded() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The repository is built directly, with null as its second argument and a fixed
        // principal, and is supplied through LocalPabloContent so that the screen reads it without
        // the app shell.
        val content = PabloContentModuleRepository(context, null, PabloAppSessionPrincipal(1, 2, 3))
        // setup() takes the activity to the resumed state before any content is set.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalPabloContent provides content) { AiLearningCenterScreen(onBack = {}) }
        }
        rule.waitForText("通用技巧")
        // Matching Role.Tab as well as the text limits the click to the category tab.
        rule.onNode(hasText("通用技巧") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()
        // The tab filters the list, so a lesson from another category must be gone.
        rule.onNodeWithTag("ai.learning.lesson.pai-ai-efficiency").assertDoesNotExist()
        rule.onNodeWithTag("ai.learning.lesson.ai-interactive-presentation").performClick()
        val url = "https://static.media-cdn.example/pablo/videos/ai-tutorials/2026-07-28/ai-interactive-presentation/master.mp4"
        // Passing the activity makes player() search this view tree instead of picking the first
        // resumed activity.
        rule.waitForPlayer(url, activity)
        rule.onNodeWithTag("video.download").performClick()
        assertEquals("已开始下载，可在通知栏或“下载”中查看", ShadowToast.getTextOfLatestToast())
        val downloads = shadowOf(context.getSystemService(DownloadManager::class.java))
        // A count of one shows that the click queued exactly one download.
        assertEquals(1, downloads.requestCount)
        // The shadow numbers requests from 0.
        val shadow = shadowOf(downloads.getRequest(0))
        assertEquals(url, shadow.uri.toString())
        // lastPathSegment is the file name, which must be the lesson title, a hex segment, an
        // eight-digit and a six-digit number group, then .mp4.
        val file = shadow.destination.lastPathSegment!!
        assertTrue(shadow.destination.path!!.contains("/Download/"))
        assertTrue(file, Regex("AI 交互式方案汇报-[0-9a-f]+-\\d{8}-\\d{6}\\.mp4").matches(file))
    }

    @Test
    fun aFailedReloadKeepsTheLessonsAndOffersARetry() {
        var retries = 0
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            // ContentLoadState(error = true) is passed along with the fallback lessons, so the
            // list and the retry banner show together; the trailing lambda counts retry taps.
            AiLearningLibrary(PABLO_AI_LEARNING_FALLBACK, onBack = {}, onLesson = {}, ContentLoadState(error = true)) { retries++ }
        }
        rule.onNodeWithText("更新未完成，可继续浏览").assertExists()
        rule.onNodeWithText("重试").performClick()
        assertEquals(1, retries)
    }

    // A reload can give the open lesson another video: the view must show the new player, not the released one.
    @Test
    fun aLessonWhoseVideoChangesPlaysTheNewVideo() {
        // Destructuring takes the first two fallback lessons; BundledCataloguesTest asserts there
        // are exactly two.
        val (first, second) = PABLO_AI_LEARNING_FALLBACK.lessons
        // Because lesson is Compose state, assigning it below recomposes AiLearningPlayer with the
        // new value.
        var lesson by mutableStateOf(first)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { AiLearningPlayer(lesson, onBack = {}) }
        rule.waitForPlayer(first.videoUrl, activity)
        // Only the URL changes and the rest of the lesson stays the same, so the player has to
        // follow the video itself.
        lesson = first.copy(videoUrl = second.videoUrl)
        rule.waitForPlayer(second.videoUrl, activity)
    }

    @Test
    fun aVideoOffTheMediaHostIsRefused() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            // This URL is on a host the download action refuses, so the tap must end in the error
            // toast with no download queued.
            PabloTenantVideoDownloadButton(
                url = "https://media.showroom-brand.example/videos/brand/brand-film/master.mp4",
                title = "品牌影片",
                onDownload = rememberPabloVideoDownloadAction(),
            )
        }
        rule.onNodeWithTag("video.download").performClick()
        assertEquals("暂时无法下载，请稍后重试", ShadowToast.getTextOfLatestToast())
        assertEquals(0, shadowOf(context.getSystemService(DownloadManager::class.java)).requestCount)
    }
}

/** The player of the PlayerView on the resumed activity's screen, if one is shown. */
private fun ComposeTestRule.player(activity: Activity? = null): Player? {
    // found is assigned inside runOnIdle, which runs the block once Compose is idle, and it is
    // read only after that call returns.
    var found: Player? = null
    runOnIdle {
        // Without an explicit activity, the first resumed activity in the registry is searched,
        // and the result is null if there is none.
        val shown = activity ?: ActivityLifecycleMonitorRegistry.getInstance()
            .getActivitiesInStage(Stage.RESUMED).firstOrNull()
        found = shown?.window?.decorView?.findPlayerView()?.player
    }
    return found
}

/**
 * A depth-first search that returns the first PlayerView in child order, or null when the tree has
 * none.
 */
private fun View.findPlayerView(): PlayerView? = when (this) {
    is PlayerView -> this
    is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findPlayerView() }
    else -> null
}

/**
 * Null when the player has no current media item or that item has no local configuration.
 */
private fun Player.mediaUrl(): String? = currentMediaItem?.localConfiguration?.uri?.toString()

/** Waits until the player holds [url] and has been prepared (it left IDLE, or failed loading). */
private fun ComposeTestRule.waitForPlayer(url: String, activity: Activity? = null) {
    // First waits up to 15 seconds for the lesson video or a reel to be composed, then up to 10
    // seconds for the player's state.
    waitUntil(15_000) { onAllNodes(hasTestTag("ai.learning.video") or hasTestTag("video.reel")).fetchSemanticsNodes().isNotEmpty() }
    waitUntil(10_000) {
        // A player whose load failed still passes here, as long as it holds the expected URL.
        player(activity)?.let { it.mediaUrl() == url && (it.playbackState != Player.STATE_IDLE || it.playerError != null) } == true
    }
}
