/*
 * Loads one spread's thumbnail for the filmstrip, returning null instead of passing on any
 * Exception from the loader.
 */
package cn.brilezo.showroom.ui.screens

import android.graphics.Bitmap
import cn.brilezo.showroom.services.PageBundleAssetLoader

internal suspend fun loadFilmstripThumbnail(
    loader: PageBundleAssetLoader,
    spreadIndex: Int
): Bitmap? = try {
    loader.loadSpreadThumbnail(spreadIndex)
} catch (_: Exception) {
    null
}
