/*
 * Calls loader.loadPageThumbnail and returns null when it throws any Exception, so a missing
 * thumbnail is not an error.
 */
package cn.brilezo.showroom.ui.screens

import android.graphics.Bitmap

import cn.brilezo.showroom.model.PageBundlePage
import cn.brilezo.showroom.services.PageBundleAssetLoader

internal suspend fun loadPageThumbnailOrNull(
    loader: PageBundleAssetLoader,
    page: PageBundlePage,
): Bitmap? = try {
    loader.loadPageThumbnail(page)
} catch (e: Exception) {
    null
}
