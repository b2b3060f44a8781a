/*
 * Flow collector that turns each emitted pager page into a canonical index, using the stored
 * anchor as the previous value, then writes the index back and reports it through onProgress.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.MutableIntState
import cn.brilezo.showroom.model.PageBundleLayout
import cn.brilezo.showroom.model.PageBundleManifest
import cn.brilezo.showroom.model.PageBundlePaging
import kotlinx.coroutines.flow.FlowCollector

private class CanonicalPageCollector(
    private val manifest: PageBundleManifest,
    private val layout: PageBundleLayout,
    private val onProgress: (Int) -> Unit,
    private val canonicalAnchor: MutableIntState
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val index =
            PageBundlePaging.canonicalIndex(manifest, layout, value, canonicalAnchor.intValue)
        // The anchor is updated before onProgress, so the next emission is resolved against this
        // index.
        canonicalAnchor.intValue = index
        onProgress(index)
    }
}
