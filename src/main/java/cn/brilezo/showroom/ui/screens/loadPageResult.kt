/*
 * Calls loader.loadPage and turns any Exception it throws into a failed Result, so callers handle
 * errors without try blocks.
 */
package cn.brilezo.showroom.ui.screens

import android.graphics.Bitmap

import cn.brilezo.showroom.model.PageBundlePage
import cn.brilezo.showroom.services.PageBundleAssetLoader

internal suspend fun loadPageResult(
    loader: PageBundleAssetLoader,
    page: PageBundlePage,
): Result<Bitmap> = try {
    Result.success(loader.loadPage(page))
} catch (e: Exception) {
    Result.failure(e)
}
