package cn.brilezo.showroom.ui.screens

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import cn.brilezo.showroom.model.PageBundlePage
import cn.brilezo.showroom.services.PageBundleAssetLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.loadFullPage(
    loader: PageBundleAssetLoader,
    page: PageBundlePage,
    fullPage: MutableState<Bitmap?>,
    allowStalePreview: Boolean,
    previewDenied: MutableState<Boolean>,
    thumbnail: MutableState<Bitmap?>,
    errorMessage: MutableState<String?>,
) {
    // Loading runs on the IO dispatcher, and loadPageResult turns any thrown error into a Result, so
    // failures reach onFailure instead of escaping.
    val loadResult = withContext(Dispatchers.IO) {
        loadPageResult(loader, page)
    }
    // If the scope was cancelled during loading, no state is written for the abandoned page.
    if (!isActive) return
    loadResult.fold(
        onSuccess = { bitmap ->
            fullPage.value = bitmap
        },
        onFailure = { error ->
            // The preview survives only if stale previews are allowed and the error permits keeping it.
            previewDenied.value = !(allowStalePreview && mayRetainReaderPreview(error))
            if (previewDenied.value) thumbnail.value = null
            errorMessage.value = error.readableBundleMessage()
        },
    )
}
