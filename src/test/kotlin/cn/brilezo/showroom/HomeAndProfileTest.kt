package cn.brilezo.showroom

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import cn.brilezo.showroom.services.PabloAppAuthClient
import cn.brilezo.showroom.services.PabloAppAuthStore
import cn.brilezo.showroom.services.StandIn
import cn.brilezo.showroom.services.installerAllowed
import cn.brilezo.showroom.stubs.AndroidKeyStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Home, company, search and profile, from MainActivity signed in at the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class HomeAndProfileTest {
    @get:Rule val rule = appComposeRule()
    private val store by lazy { PabloAppAuthStore(ApplicationProvider.getApplicationContext<Context>()) }

    @Before
    fun keyStore() = AndroidKeyStoreStandIn.install()

    @Test
    fun homeGatesTheShowroomEntryByPermission() {
        // Each home call launches and closes its own activity, so the three accounts run one after
        // another in a single test.
        home("13800000002") { assertTrue(rule.onAllNodes(hasText("智慧展厅")).fetchSemanticsNodes().isEmpty()) }
        home("13800000006") { assertTrue(rule.onAllNodes(hasText("智慧展厅")).fetchSemanticsNodes().isEmpty()) }
        home("13800000001") { rule.onNodeWithText("智慧展厅").assertExists() }
    }

    /**
     * Overrides the class's phone qualifier with a wide landscape screen, where home also shows
     * the dealer.
     */
    @Test
    @Config(qualifiers = "w1000dp-h700dp")
    fun homeShowsTheDealerOnATablet() = home("13800000001") { waitFor("杭州旗舰店") }

    @Test
    fun companyOpensFromItsTile() = home("13800000001") {
        rule.onNodeWithText("公司与品牌").performClick()
        waitFor("访问品牌官网")
    }

    @Test
    fun searchFindsAProductOrShowsTheEmptyState() = home("13800000001") {
        rule.onNodeWithTag("home.search").performClick()
        rule.onNode(hasSetTextAction()).performTextReplacement("木门")
        waitFor("帕伯罗木门 · 01")
        rule.onNode(hasSetTextAction()).performTextReplacement("没有这种东西")
        waitFor("没有找到相关内容")
    }

    @Test
    fun profileLogsOutAfterConfirmationAndRevokesTheSessionEachTime() = home("13800000001") {
        logOut()
        assertEquals(null, store.current())
        rule.waitUntil(5_000) { "POST /app/v1/pablo/auth/logout" in StandIn.hook("GET", "requests") }
        // Signing in again clears the logout in progress, so the next logout runs too.
        rule.signInOnScreen("13800000001")
        logOut()
        assertEquals(null, store.current())
    }

    @Test
    fun profileDownloadsTheVerifiedUpdateAndHandsItToTheInstaller() = home("13800000001") {
        val context = ApplicationProvider.getApplicationContext<Application>()
        StandIn.installAppCertificate(context)
        installerAllowed(context)
        rule.onNodeWithTag("home.profile").performClick()
        rule.onNodeWithText("下载更新").performClick()
        waitFor("安装包已通过完整性与签名校验")
        // The prompt and the profile both offer it.
        rule.onAllNodesWithText("立即安装").onLast().performClick()
        val installer = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, installer.action)
        // The installer gets a FileProvider URI under the update cache path, not a file path.
        assertEquals("content://cn.brilezo.showroom.files/app_updates/pablo-showroom-34.apk", installer.data.toString())
    }

    private fun logOut() {
        rule.onNodeWithTag("home.profile").performClick()
        rule.onNodeWithTag("profile.logout").performClick()
        rule.onNodeWithTag("profile.logout.confirm").performClick()
        waitFor("获取验证码")
    }

    /**
     * Runs check on home signed in as mobile.
     */
    private fun home(mobile: String, check: () -> Unit) = rule.startSignedIn(mobile) { check() }

    private fun waitFor(text: String, millis: Long = 15_000) = rule.waitForText(text, millis)
}

/** Starts MainActivity signed in as [mobile] on home, with the stand-in's update offer put aside. */
internal fun ComposeTestRule.startSignedIn(mobile: String, check: (ActivityScenario<MainActivity>) -> Unit) {
    // Installed here as well, since callers without their own @Before rely on startSignedIn for
    // it.
    AndroidKeyStoreStandIn.install()
    // Saving a session before launch makes the activity start signed in, skipping the login
    // screen.
    PabloAppAuthStore(ApplicationProvider.getApplicationContext<Context>()).save(StandIn.signIn(PabloAppAuthClient(), mobile))
    ActivityScenario.launch(MainActivity::class.java).use { scenario ->
        waitForText("公司与品牌")
        // Once put aside, the offer does not come back at the next start.
        if (runCatching { waitForText("稍后提醒", 5_000) }.isSuccess) onNodeWithText("稍后提醒").performClick()
        // Runs inside use, so the scenario closes after check returns or throws.
        check(scenario)
    }
}
