/*
 * Drives the SMS login screen content in a Robolectric activity with fake code-request and sign-in
 * lambdas, then checks what the user sees. show() must run before any node lookup, because the
 * activity is only set up there, and closeHost() swaps the content out afterwards. The two lambdas
 * are the screen's only way out: the first records or rejects the phone number it is handed, and
 * the second fails or must never be reached. The second test also checks the message helpers that
 * turn a failure into the text the screen shows.
 */
package cn.brilezo.showroom.ui.screens

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import cn.brilezo.showroom.model.Brand
import cn.brilezo.showroom.services.PabloAppSession
import cn.brilezo.showroom.services.PabloSmsCodeReceipt
import cn.brilezo.showroom.ui.theme.PabloTheme
import java.io.IOException
import java.net.SocketTimeoutException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The qualifier fixes a 411 × 891 dp phone screen, so every test lays out at the same size.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PabloLoginScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * Only built here; show() sets it up, so the activity is created only in a test that shows the
     * screen.
     */
    private val host = Robolectric.buildActivity(ComponentActivity::class.java)

    // Disposes the screen, so its cooldown loop does not outlive this test's clock.
    @After
    fun closeHost() {
        host.get().setContent {}
        // Lets the disposal of the old composition run before the test ends.
        compose.waitForIdle()
    }

    private fun show(
        requestCode: suspend (String) -> PabloSmsCodeReceipt,
        authenticate: suspend (String, String) -> PabloAppSession,
    ) {
        // setup() takes the activity through create, start and resume before the screen is
        // composed into it.
        host.setup().get().setContent {
            PabloTheme(Brand.PABLO) { PabloLoginScreenContent(requestCode, authenticate, onLogin = {}) }
        }
    }

    @Test
    fun onlyAValidNumberGetsACodeThenTheCooldownRuns() {
        val requested = mutableListOf<String>()
        // Sign-in throws if it is called, so the test also proves that asking for a code never
        // logs in.
        show({ requested += it; PabloSmsCodeReceipt(expiresInSeconds = 300, retryAfterSeconds = 60) }, { _, _ -> error("unused") })
        compose.onNodeWithText("手机号").performTextInput("23800138000")
        // An 11-digit number that starts with 2 is refused, so the code button stays disabled.
        compose.onNodeWithText("获取验证码").assertIsNotEnabled()
        compose.onNodeWithText("手机号").performTextClearance()
        // The same digits behind a +86 prefix and with spaces are accepted.
        compose.onNodeWithText("手机号").performTextInput("+86 138 0013 8000")
        compose.onNodeWithText("获取验证码").assertIsEnabled().performClick()
        // retryAfterSeconds = 60 from the receipt becomes the disabled countdown label that
        // replaces the button text.
        compose.onNodeWithText("60 秒").assertIsNotEnabled()
        // The request got the bare 11 digits, so the prefix and spaces were stripped first, and it
        // was sent exactly once.
        assertEquals(listOf("13800138000"), requested)
    }

    @Test
    fun failedCodeRequestAndFailedLoginShowTheServersMessage() {
        // Both lambdas throw with a message, and the test expects each message to appear on screen
        // unchanged.
        show({ throw IllegalStateException("该手机号未开通") }, { _, _ -> throw IllegalStateException("验证码错误") })
        compose.onNodeWithText("手机号").performTextInput("13800138000")
        compose.onNodeWithText("获取验证码").performClick()
        compose.onNodeWithText("该手机号未开通").assertExists()
        compose.onNodeWithText("验证码").performTextInput("123456")
        compose.onNodeWithText("登录").performClick()
        compose.onNodeWithText("验证码错误").assertExists()
        // A SocketTimeoutException is also an IOException, yet it gets its own timeout text rather
        // than the general network text.
        assertEquals("连接超时，请检查网络后重试", loginFailureMessage(SocketTimeoutException(), "x"))
        assertEquals("网络连接不可用，请检查网络后重试", loginFailureMessage(IOException("reset"), "x"))
        // A blank exception message falls back to the second argument.
        assertEquals("x", loginFailureMessage(IllegalStateException(" "), "x"))
        // With no exception message, the text passed in decides whether the failure shows in the
        // snackbar.
        assertTrue(shouldShowSmsCodeFailureInSnackbar(IllegalStateException(), "请求过于频繁"))
    }
}
