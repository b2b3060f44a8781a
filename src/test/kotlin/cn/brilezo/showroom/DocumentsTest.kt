package cn.brilezo.showroom

import android.os.Looper
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import cn.brilezo.showroom.services.StandIn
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
import org.robolectric.annotation.GraphicsMode

/** The document centre, from MainActivity signed in at the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class DocumentsTest {
    @get:Rule val rule = appComposeRule()

    @Before
    fun keyStore() = AndroidKeyStoreStandIn.install()

    private fun library(check: () -> Unit) = rule.startSignedIn("13800000001") {
        rule.onNodeWithText("资料中心").performScrollTo().performClick()
        waitIdle("帕伯罗门店形象集")
        check()
    }

    private fun open(title: String) {
        rule.onNodeWithText(title).performScrollTo().performClick()
    }

    // Work that ends on Dispatchers.Main runs only as the main looper idles.
    private fun waitIdle(text: String) = rule.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idle()
        rule.onAllNodesWithTextCount(text) > 0
    }

    // Robolectric has no PdfRenderer (nor a shadow of it): the PDF is fetched from the stand-in CDN
    // and the job is followed to the renderer, whose failure the screen reports.
    @Test
    fun theFilterNarrowsTheLibraryAndAPdfIsFetchedForTheRenderer() = library {
        rule.onNode(hasSetTextAction()).performTextReplacement("手册")
        waitIdle("帕伯罗产品手册")
        assertEquals(0, rule.onAllNodesWithTextCount("帕伯罗门店形象集"))
        open("帕伯罗产品手册")
        waitIdle("资料读取失败，请联网后重试或联系管理员。")
        assertTrue(StandIn.hook("GET", "requests").contains("/documents/pablo-product-catalog.pdf"))
    }

    @Test
    fun aPageBundleTurnsToTheNextPageAndFollowsTheFilmstrip() = library {
        open("帕伯罗门店形象集")
        waitIdle("1 / 2")
        rule.onNodeWithTag("reader.pager").performTouchInput { swipeLeft() }
        waitIdle("2 / 2")
        rule.onNodeWithTag("reader.filmstrip.0").performClick()
        waitIdle("1 / 2")
    }

    @Test
    fun anArticleShowsItsTextAndOpensItsRelatedDocument() = library {
        open("板材保养要点")
        waitIdle("用微湿软布擦拭，避免强酸强碱清洁剂。")
        rule.onNodeWithText("查看产品手册").performClick()
        waitIdle("CDN PDF · App 内阅览")
    }

    @Test
    fun aWebsiteDocumentOpensInTheBrowserRoute() = library {
        rule.onNode(hasSetTextAction()).performTextReplacement("克尼夫")
        waitIdle("克尼夫品牌与设计介绍")
        open("克尼夫品牌与设计介绍")
        rule.onNodeWithTag("inapp.browser.title").assertTextEquals("克尼夫品牌与设计介绍")
    }

    // Robolectric's PdfDocument has no native part: the brochure is followed to the generator's
    // PdfDocument calls, whose failure the screen reports; the share stays disabled.
    @Test
    fun theBrochureIsFollowedToThePdfDocument() = library {
        open("帕伯罗企业介绍")
        waitIdle("资料加载失败")
        rule.onNodeWithContentDescription("分享 PDF").assertIsNotEnabled()
    }

    @Test
    fun aSearchResultOpensItsDocument() = rule.startSignedIn("13800000001") {
        rule.onNodeWithTag("home.search").performClick()
        rule.onNode(hasSetTextAction()).performTextReplacement("保养")
        rule.waitForText("板材保养要点")
        rule.onNodeWithText("板材保养要点").performClick()
        waitIdle("用微湿软布擦拭，避免强酸强碱清洁剂。")
    }
}

internal fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextCount(text: String) =
    onAllNodes(androidx.compose.ui.test.hasText(text, substring = true), useUnmergedTree = true).fetchSemanticsNodes().size
