package cn.brilezo.showroom

import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import cn.brilezo.showroom.data.PabloManagedContent
import cn.brilezo.showroom.services.LocalPabloContent
import cn.brilezo.showroom.services.PabloAppAuthClient
import cn.brilezo.showroom.services.PabloAppAuthStore
import cn.brilezo.showroom.services.PabloAppSessionPrincipal
import cn.brilezo.showroom.services.PabloContentModuleRepository
import cn.brilezo.showroom.services.PabloDigitalServiceConfig
import cn.brilezo.showroom.services.StandIn
import cn.brilezo.showroom.stubs.AndroidKeyStoreStandIn
import cn.brilezo.showroom.ui.screens.FactoryLiveScreen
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
import org.robolectric.annotation.GraphicsMode

/** Factory live from MainActivity against the stand-in gateway, EZVIZ cloud and CDN. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class FactoryLiveTest {
    @get:Rule val rule = appComposeRule()

    @Before
    fun keyStore() = AndroidKeyStoreStandIn.install()

    @Test
    fun theNoticeOnceThenTheChosenCameraPlaysAndIsKept() = rule.startSignedIn("13800000001") {
        openFactoryLive()
        // Accepting the privacy notice starts the default camera.
        rule.onNodeWithText("同意并开启").performClick()
        waitPlaying("开料车间")
        rule.onNodeWithTag("factory.live.camera.line-edging").performClick()
        waitPlaying("封边车间")
        rule.onNodeWithContentDescription("返回").performClick()
        openFactoryLive()
        // On the second visit the camera chosen last time plays again.
        waitPlaying("封边车间")
        // The notice does not return once it has been accepted.
        assertTrue(rule.onAllNodes(hasText("工厂监控隐私提示")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun theEncryptedCameraPlaysWithItsCode() = rule.startSignedIn("13800000001") {
        openFactoryLive()
        rule.onNodeWithText("同意并开启").performClick()
        waitPlaying("开料车间")
        rule.onNodeWithTag("factory.live.camera.line-assembly").performClick()
        rule.waitForText("视频已加密，需要输入设备验证码")
        enterCode("AAAAAA")
        rule.waitUntil(15_000) { idle(); rule.onAllNodes(hasText("设备验证码错误")).fetchSemanticsNodes().isNotEmpty() }
        enterCode("ABCDEF")
        waitPlaying("装配车间")
    }

    @Test
    fun anExpiredCameraTokenFetchesANewSessionAndPlays() = rule.startSignedIn("13800000001") {
        openFactoryLive()
        rule.onNodeWithText("同意并开启").performClick()
        waitPlaying("开料车间")
        StandIn.hook("POST", "expire-ezviz")
        rule.onNodeWithTag("factory.live.camera.line-edging").performClick()
        waitPlaying("封边车间")
        // Splitting on the path gives one more part than there are occurrences; for example, two
        // requests give 3 parts, so sessions is 2, which covers the first session and the refetch.
        val sessions = StandIn.hook("GET", "requests").split("factory-live/session").size - 1
        assertTrue("sessions: $sessions", sessions >= 2)
    }

    @Test
    fun aRecordingPlaysInThePlayer() = rule.startSignedIn("13800000001") {
        openFactoryLive()
        rule.onNodeWithText("同意并开启").performClick()
        rule.waitForText("工厂生产实录")
        rule.onNodeWithText("工厂生产实录").performScrollTo().performClick()
        rule.onNodeWithTag("factory.recording.player").assertExists()
        // ExoPlayer fetches the recording from the stand-in CDN and reports no playback error.
        rule.waitUntil(15_000) { idle(); "production-recording-01.mp4" in StandIn.hook("GET", "requests") }
        // Keeps idling for about a second after the fetch, so a playback error would have time to
        // appear before the assertion.
        repeat(20) { idle(); Thread.sleep(50) }
        assertTrue(rule.onAllNodes(hasText("视频暂时无法播放", substring = true)).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun aWithdrawnPermissionShowsTheUnavailableScreen() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Signs in an account whose permission is revoked mid-test, launched by hand because the
        // scenario's lifecycle is driven below.
        PabloAppAuthStore(context).save(StandIn.signIn(PabloAppAuthClient(), "13800000004"))
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            rule.waitForText("公司与品牌")
            // Dismisses the update prompt only if it appears within 5 seconds; runCatching turns
            // the timeout into a failed result.
            if (runCatching { rule.waitForText("稍后提醒", 5_000) }.isSuccess) rule.onNodeWithText("稍后提醒").performClick()
            openFactoryLive()
            StandIn.hook("POST", "revoke?mobile=13800000004&permission=pablo.factory_live.view")
            // The next resume checks the account again and finds the permission gone.
            scenario.moveToState(Lifecycle.State.STARTED)
            // Dropping to STARTED first makes this step a real resume.
            scenario.moveToState(Lifecycle.State.RESUMED)
            rule.waitUntil(15_000) { idle(); rule.onAllNodes(hasText("未开通此功能")).fetchSemanticsNodes().isNotEmpty() }
            // The activity stays resumed, with the unavailable screen shown inside it.
            assertEquals(Lifecycle.State.RESUMED, scenario.state)
        }
    }

    @Test
    fun cachedRecordingsShowWhenTheLoadFails() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Both repositories share one principal, so the second one reads the cache that the first
        // one filled.
        val principal = PabloAppSessionPrincipal(1, 2, 3)
        // One load of the recordings module fills the cache.
        PabloContentModuleRepository(context, null, principal).load("factory-recordings", decode = PabloManagedContent::factory)
        // A closed repository still reads its cache but sends no request, so every load fails.
        val offline = PabloContentModuleRepository(context, null, principal).apply { close() }
        // A bare activity hosts the screen alone, outside MainActivity's navigation and sign-in.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            CompositionLocalProvider(LocalPabloContent provides offline) {
                FactoryLiveScreen(PabloDigitalServiceConfig(null, null, null), onBack = {})
            }
        }
        // Recordings appear from the cache even though every load fails.
        rule.waitUntil(15_000) { idle(); rule.onAllNodes(hasText("工厂生产实录")).fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * Waits for either the notice on a first visit or a live label once the notice has been
     * accepted.
     */
    private fun openFactoryLive() {
        rule.onNodeWithText("看生产").performScrollTo().performClick()
        rule.waitUntil(15_000) {
            idle()
            rule.onAllNodes(hasText("同意并开启")).fetchSemanticsNodes().isNotEmpty() ||
                rule.onAllNodes(hasText("直播中", substring = true)).fetchSemanticsNodes().isNotEmpty()
        }
    }

    /**
     * Types into the device-code field and confirms.
     */
    private fun enterCode(code: String) {
        rule.onNode(hasText("设备验证码") and hasSetTextAction()).performTextReplacement(code)
        rule.onNodeWithText("确认").performClick()
    }

    // The SDK stand-in reports on a handler of the main looper, whose posts run only as it idles.
    private fun waitPlaying(title: String) = rule.waitUntil(15_000) {
        idle()
        rule.onAllNodes(hasText("直播中 · $title")).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Runs the main looper's queued messages.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
