package cn.brilezo.showroom

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import cn.brilezo.showroom.services.PabloAppAuthClient
import cn.brilezo.showroom.services.PabloAppAuthStore
import cn.brilezo.showroom.services.StandIn
import cn.brilezo.showroom.stubs.AndroidKeyStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app shell: sign-in, session and appearance, from MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class AppShellTest {
    @get:Rule val rule = appComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val auth = PabloAppAuthClient()
    private val store by lazy { PabloAppAuthStore(context) }

    @Before
    fun keyStore() = AndroidKeyStoreStandIn.install()

    @Test
    fun signsInWithTheSmsCodeAndKeepsTheSession() {
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.signInOnScreen("13800000001")
            assertEquals("13800000001", store.current()!!.user.mobile)
        }
    }

    @Test
    fun aWrongCodeShowsTheServersMessage() {
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.requestCodeOnScreen("13800000001")
            rule.onNode(hasText("验证码") and hasSetTextAction()).performTextReplacement("000000")
            rule.onNodeWithText("登录").performClick()
            waitFor("验证码错误")
        }
    }

    @Test
    fun aStoredSessionNearExpiryIsRestoredAndRefreshed() {
        val session = StandIn.signIn(auth, "13800000001")
        store.save(session.copy(expiresAt = System.currentTimeMillis() + 60_000))
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("公司与品牌")
            rule.waitUntil(10_000) { store.current()?.accessToken != session.accessToken }
            assertNotEquals(session.accessToken, store.current()!!.accessToken)
        }
    }

    @Test
    fun anUnavailableAccountIsSignedOut() {
        store.save(StandIn.signIn(auth, "13800000003"))
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("获取验证码")
            assertEquals(null, store.current())
        }
    }

    @Test
    fun theAppearanceModeIsKeptAcrossStarts() {
        store.save(StandIn.signIn(auth, "13800000001"))
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("公司与品牌")
            // The stand-in offers an update at every start; its prompt covers the home screen.
            waitFor("稍后提醒")
            rule.onNodeWithText("稍后提醒").performClick()
            rule.onNodeWithTag("home.appearance").performClick()
            rule.waitUntil(5_000) { rule.onAllNodesWithTag("home.appearance.light").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithTag("home.appearance.light").performClick()
            rule.onNodeWithTag("app.theme.light").assertExists()
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("公司与品牌")
            rule.onNodeWithTag("app.theme.light").assertExists()
        }
    }

    private fun waitFor(text: String) = rule.waitForText(text)
}

/**
 * The compose rule of the tests that start MainActivity. Requests the app still had running when a
 * test ends finish afterwards on worker threads and write Compose state there; Compose hands that
 * on through the main looper, and a message still queued when Robolectric resets the looper for
 * the next test is dropped, which leaves Compose's UI dispatcher stuck for the rest of the JVM.
 * So the main looper keeps running for a second after each test.
 */
internal fun appComposeRule(): ComposeTestRule = createEmptyComposeRule().let { compose ->
    object : ComposeTestRule by compose {
        override fun apply(base: Statement, description: Description): Statement = object : Statement() {
            override fun evaluate() {
                try {
                    compose.apply(base, description).evaluate()
                } finally {
                    val until = System.currentTimeMillis() + 1_000
                    while (System.currentTimeMillis() < until) {
                        shadowOf(Looper.getMainLooper()).idle()
                        Thread.sleep(10)
                    }
                }
            }
        }
    }
}

internal fun ComposeTestRule.waitForText(text: String, millis: Long = 15_000) = waitUntil(millis) {
    onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
}

/** Types [mobile] on the login screen and asks the stand-in for a code. */
internal fun ComposeTestRule.requestCodeOnScreen(mobile: String) {
    onNode(hasText("手机号") and hasSetTextAction()).performTextReplacement(mobile)
    onNodeWithText("获取验证码").performClick()
    waitForText("秒")
}

/** Signs in on the login screen with the code the stand-in sent, up to the home screen. */
internal fun ComposeTestRule.signInOnScreen(mobile: String) {
    requestCodeOnScreen(mobile)
    onNode(hasText("验证码") and hasSetTextAction()).performTextReplacement(StandIn.smsCode(mobile))
    onNodeWithText("登录").performClick()
    waitForText("公司与品牌")
}
