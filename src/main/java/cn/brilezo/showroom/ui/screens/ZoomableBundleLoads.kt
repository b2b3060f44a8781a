/*
 * Starts the thumbnail fetch and the full-page load for one bundle page as two sibling coroutines
 * in the caller's scope, so both run at once over the same thumbnail, full-page and previewDenied
 * state, and cancelling the scope cancels both.
 */
package cn.brilezo.showroom.ui.screens

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import cn.brilezo.showroom.model.PageBundlePage
import cn.brilezo.showroom.services.PageBundleAssetLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchBundlePageLoads(
    thumbnail: MutableState<Bitmap?>,
    fullPage: MutableState<Bitmap?>,
    loader: PageBundleAssetLoader,
    page: PageBundlePage,
    previewDenied: MutableState<Boolean>,
    allowStalePreview: Boolean,
    errorMessage: MutableState<String?>,
) {
    launch {
        fetchThumbnailIfNeeded(this, thumbnail, fullPage, loader, page, previewDenied)
    }
    // On failure this load can set previewDenied and clear the thumbnail that the first coroutine
    // was also given.
    launch {
        loadFullPage(
            loader = loader,
            page = page,
            fullPage = fullPage,
            allowStalePreview = allowStalePreview,
            previewDenied = previewDenied,
            thumbnail = thumbnail,
            errorMessage = errorMessage,
        )
    }
}
