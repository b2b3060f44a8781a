/*
 * Checks the in-app browser from three entry points: the company page's source link in the full
 * MainActivity, an AI design tool link followed by back, and the screen alone with its injected
 * scripts. The tests read the URL the WebView was asked to load from its Robolectric shadow. They
 * call the WebViewClient's onPageFinished themselves to trigger the scripts. The webView helper
 * finds the view by walking the decor view tree.
 */
package cn.brilezo.showroom.ui.screens

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.core.view.children
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import cn.brilezo.showroom.MainActivity
import cn.brilezo.showroom.appComposeRule
import cn.brilezo.showroom.startSignedIn
import cn.brilezo.showroom.services.PabloAppAuthClient
import cn.brilezo.showroom.services.PabloAppAuthStore
import cn.brilezo.showroom.services.StandIn
import cn.brilezo.showroom.stubs.AndroidKeyStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The in-app browser: Robolectric's WebView loads nothing, so its pages are followed to loadUrl and the scripts. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class InAppBrowserTest {
    /**
     * This shared rule also provides startSignedIn, used by the second test.
     */
    @get:Rule val rule = appComposeRule()

    @Test
    fun theCompanyLinkOpensTheBrowserRouteWithItsTitleAndUrl() {
        // The keystore is installed before the auth store saves the session.
        AndroidKeyStoreStandIn.install()
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The session is saved before launch, so MainActivity starts signed in with this phone
        // number.
        PabloAppAuthStore(context).save(StandIn.signIn(PabloAppAuthClient(), "13800000001"))
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            // The stand-in offers an update at every start; its prompt covers the home screen.
            rule.waitUntil(15_000) { rule.onAllNodes(hasText("稍后提醒")).fetchSemanticsNodes().isNotEmpty() }
            // The prompt covers the home screen, so it is dismissed before the company entry is
            // tapped.
            rule.onNodeWithText("稍后提醒").performClick()
            rule.onNodeWithText("公司与品牌").performClick()
            // At 400 by 800 dp the source link can sit below the visible area, so it is scrolled
            // to before the click.
            rule.onNodeWithTag("company.source").performScrollTo().performClick()
            rule.onNodeWithTag("inapp.browser.title").assertTextEquals("艺术筑家，一脉相承")
            scenario.onActivity {
                // lastLoadedUrl is the URL handed to loadUrl, which shows the company link reached
                // the WebView unchanged.
                assertEquals("https://www.showroom-brand.example/about/company/", shadowOf(it.window.decorView.webView()).lastLoadedUrl)
            }
        }
    }

    @Test
    fun aiDesignOpensAToolInTheBrowserAndBackReturns() = rule.startSignedIn("13800000001") { scenario ->
        rule.onNodeWithText("AI 设计").performScrollTo().performClick()
        rule.onNodeWithTag("ai.design.integration.dreamer.action").performScrollTo().performClick()
        rule.onNodeWithTag("inapp.browser.title").assertTextEquals("梦享家")
        scenario.onActivity {
            assertEquals(DREAMER_DESIGN_URL, shadowOf(it.window.decorView.webView()).lastLoadedUrl)
            // Back leaves the browser route. The check below confirms the AI design screen is
            // showing again.
            it.onBackPressedDispatcher.onBackPressed()
        }
        rule.onNodeWithTag("ai.design.learning.entry").assertExists()
    }

    @Test
    fun thePaiPagesGetTheirScriptsWithTheLogo() {
        // A bare activity shows the browser screen alone, with no navigation around it.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { InAppBrowserScreen("派设计", PAI_CUSTOMIZED_LOGIN_URL, onBack = {}) }
        // Waiting lets the WebView be created and its first loadUrl run before the shadow is read.
        rule.waitForIdle()
        val view = activity.window.decorView.webView()
        val page = shadowOf(view)
        assertEquals(PAI_CUSTOMIZED_LOGIN_URL, page.lastLoadedUrl)
        // The stub WebView never finishes a page by itself, so the callback is invoked by hand to
        // trigger the page's script.
        page.webViewClient.onPageFinished(view, PAI_CUSTOMIZED_LOGIN_URL)
        assertTrue(page.lastEvaluatedJavascript.contains("pablo-pai-loading"))
        // Loading the login URL directly makes view.url report it, so the next callback sees the
        // login page.
        view.loadUrl("https://passport.3vjia.com/login")
        page.webViewClient.onPageFinished(view, view.url)
        val login = page.lastEvaluatedJavascript
        assertTrue(login.contains("pablo-pai-login") && login.contains("data:image/png;base64,iVBOR"))
        // The logo placeholder is replaced by a data URI before the script is evaluated.
        assertFalse(login.contains("__PABLO_LOGO_DATA_URI__"))
    }

    /**
     * Searches depth first. runCatching skips leaves that are not ViewGroups and subtrees with no
     * WebView, and the call throws if no WebView exists anywhere.
     */
    private fun View.webView(): WebView = this as? WebView ?: (this as ViewGroup).children.firstNotNullOf {
        runCatching { it.webView() }.getOrNull()
    }
}
