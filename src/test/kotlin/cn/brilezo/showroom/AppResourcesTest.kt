/*
 * Robolectric checks of packaged resources and of the page-bundle layout choice. They cover the
 * brand logo's resource id and raster format, the hero drawable, the app name, and which viewports
 * get two-page spreads.
 */
package cn.brilezo.showroom

import android.content.Context
import android.graphics.BitmapFactory
import androidx.test.core.app.ApplicationProvider
import cn.brilezo.showroom.model.Brand
import cn.brilezo.showroom.model.PageBundleLayout
import cn.brilezo.showroom.model.PageBundlePaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppResourcesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun brandLogoIsTheRasterPngUnderItsCommittedId() {
        // Pins the logo to a fixed resource id, so a resource reshuffle that changes it fails
        // here.
        assertEquals(0x7f0800d4, Brand.PABLO.logoRes)
        val bytes = context.resources.openRawResource(Brand.PABLO.logoRes).use { it.readBytes() }
        // A PNG file starts with one signature byte and then the letters PNG, so bytes 1..3 show
        // that the raw resource is a PNG.
        assertEquals("PNG", String(bytes, 1, 3))
        assertNotNull(BitmapFactory.decodeResource(context.resources, R.drawable.pablo_hero))
        assertEquals("帕伯罗展厅", context.getString(R.string.app_name))
    }

    @Test
    fun spreadsOnlyInWideLandscape() {
        assertEquals(PageBundleLayout.SPREAD, PageBundlePaging.layoutForViewport(widthDp = 900, heightDp = 700))
        // A viewport that is wider but much shorter still gets single pages, so width alone does
        // not choose spreads.
        assertEquals(PageBundleLayout.SINGLE_PAGE, PageBundlePaging.layoutForViewport(widthDp = 1200, heightDp = 500))
    }
}
