/*
 * Loads a page thumbnail on the IO dispatcher and writes it into thumbnail state only when nothing
 * better is showing.
 */
package cn.brilezo.showroom.ui.screens

import android.graphics.Bitmap

import androidx.compose.runtime.MutableState

import cn.brilezo.showroom.model.PageBundlePage
import cn.brilezo.showroom.services.PageBundleAssetLoader

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal suspend fun fetchThumbnailIfNeeded(
    scope: CoroutineScope,
    thumbnail: MutableState<Bitmap?>,
    fullPage: MutableState<Bitmap?>,
    loader: PageBundleAssetLoader,
    page: PageBundlePage,
    previewDenied: MutableState<Boolean>,
) {
    // Skips the load when either a thumbnail or the full page is already present.
    if (thumbnail.value != null || fullPage.value != null) return
    val decoded = withContext(Dispatchers.IO) { loadPageThumbnailOrNull(loader, page) }
    // The full page or a denied preview takes precedence over a late thumbnail.
    if (scope.isActive && fullPage.value == null && !previewDenied.value) {
        // A failed load yields null, which leaves the thumbnail empty.
        thumbnail.value = decoded
    }
}
