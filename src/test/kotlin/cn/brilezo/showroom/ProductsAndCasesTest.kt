/*
 * Drives the signed-in app through its product centre and smart-showroom screens using Compose
 * test semantics, and checks what a user sees after each tap. Each test runs inside
 * rule.startSignedIn, moves by visible text or test tag, and waits for the expected text before
 * asserting, because content arrives asynchronously. The case test also catches the MediaStore
 * image insert through Robolectric's resolver shadow. It then decodes the JPEG that was written
 * and compares pixel colours against the box from pabloWatermarkPlacement.
 */
package cn.brilezo.showroom

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import cn.brilezo.showroom.services.pabloWatermarkPlacement
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Products and the smart-showroom cases, from MainActivity signed in at the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class ProductsAndCasesTest {
    /**
     * This one rule both launches the app and queries its Compose tree, so every test and wait
     * goes through it.
     */
    @get:Rule val rule = appComposeRule()

    @Test
    fun aCategoryOpensAProductWithItsGallery() = rule.startSignedIn("13800000001") {
        rule.onNodeWithText("产品中心").performClick()
        // The category list appears only after the tap, so the test waits for it before clicking;
        // performScrollTo brings the product into the 800dp-high window before the click.
        rule.waitForText("软装")
        rule.onNodeWithText("软装").performClick()
        rule.onNodeWithText("柏克利 851 系列窗帘").performScrollTo().performClick()
        rule.waitForText("以完整空间效果呈现面料垂感。")
        // The module's hero, gallery and swatch pass the image policy, so all three are offered.
        rule.onNodeWithText("1 / 3").assertExists()
        // Media tags count from zero, so index 2 is the third item and the counter moves from 1 /
        // 3 to 3 / 3.
        rule.onNodeWithTag("product.detail.media.2").performClick()
        rule.onNodeWithText("3 / 3").assertExists()
    }

    @Test
    fun aSearchResultOpensItsProduct() = rule.startSignedIn("13800000001") {
        rule.onNodeWithTag("home.search").performClick()
        // hasSetTextAction finds the search field without a tag, and performTextReplacement clears
        // any existing text before it enters the query.
        rule.onNode(hasSetTextAction()).performTextReplacement("木门")
        rule.waitForText("帕伯罗木门 · 01")
        rule.onNodeWithText("帕伯罗木门 · 01").performClick()
        rule.waitForText("木门系列产品图集。")
    }

    @Test
    fun aCategoryPickedBySearchShowsItsCasesWhoseImageIsSavedWithTheWatermarkAndOpens() = rule.startSignedIn("13800000001") {
        rule.onNodeWithText("智慧展厅").performClick()
        rule.waitForText("主分类")
        rule.onNodeWithTag("cases.filter.open").performClick()
        rule.onNode(hasSetTextAction()).performTextReplacement("现代")
        // The result tag carries the category id, so clicking it selects that category, and the
        // breadcrumb awaited next confirms the choice.
        rule.onNodeWithTag("cases.filter.result.living-modern").performClick()
        rule.waitForText("客厅空间 / 现代")
        // Robolectric's content resolver numbers inserts from 1; the saved JPEG is written here.
        val saved = ByteArrayOutputStream()
        val resolver = ApplicationProvider.getApplicationContext<Context>().contentResolver
        shadowOf(resolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), saved)
        rule.onNodeWithTag("cases.save").performClick()
        // The save ends on Dispatchers.Main, whose posts only run as the main looper idles.
        rule.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() != null }
        assertEquals("已保存带品牌标识的图片到相册", ShadowToast.getTextOfLatestToast())
        // single() also asserts that exactly one insert happened, so a second save would fail
        // here.
        val insert = shadowOf(resolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals("现代客厅 · 01-livingmodern01.jpg", insert.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
        // The stand-in's original is one flat colour: the logo changes the bottom-right corner only.
        val image = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size())
        // The saved image keeps the 320 by 200 size, and the watermark box below is computed for
        // those same dimensions.
        assertEquals(320 to 200, image.width to image.height)
        // Building the probe point from pabloWatermarkPlacement keeps it inside the logo box if
        // the placement rules change.
        val mark = pabloWatermarkPlacement(320, 200, 1, 1)
        // The red channel at (5, 5) must be within 6 of 0x5c, which allows for JPEG rounding: the
        // top-left corner keeps the flat background.
        assertEquals(0x5c.toDouble(), Color.red(image.getPixel(5, 5)).toDouble(), 6.0)
        // The probe is the horizontal centre of the mark, 12 pixels above the bottom edge, and its
        // red channel must differ from 0x5c by more than 6.
        assertNotEquals(0x5c.toDouble(), Color.red(image.getPixel((mark.left + mark.width / 2).toInt(), 200 - 12)).toDouble(), 6.0)
        // Opening the case's exhibition shows two images, starting at 1 / 2.
        rule.onNodeWithTag("cases.exhibition.open.living-modern-01").performClick()
        rule.waitForText("1 / 2")
    }
}
