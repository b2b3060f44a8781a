/*
 * Effect cleanup that, when disposed, turns the pager's current page into a canonical index
 * through PageBundlePaging, stores it in the shared anchor state and reports it through
 * onProgress, so the last position survives leaving the composition.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableIntState
import cn.brilezo.showroom.model.PageBundleLayout
import cn.brilezo.showroom.model.PageBundleManifest
import cn.brilezo.showroom.model.PageBundlePaging

private class CanonicalAnchorDisposable(
    private val manifest: PageBundleManifest,
    private val layout: PageBundleLayout,
    private val pagerState: PagerState,
    private val pageCount: Int,
    private val onProgress: (Int) -> Unit,
    private val canonicalAnchor: MutableIntState
) : DisposableEffectResult {
    override fun dispose() {
        // The current page is clamped into 0 to pageCount - 1, so pageCount must be at least 1.
        // The stored anchor is passed in as the previous value.
        val index = PageBundlePaging.canonicalIndex(
            manifest,
            layout,
            pagerState.currentPage.coerceIn(0, pageCount - 1),
            canonicalAnchor.intValue
        )
        canonicalAnchor.intValue = index
        onProgress(index)
    }
}
