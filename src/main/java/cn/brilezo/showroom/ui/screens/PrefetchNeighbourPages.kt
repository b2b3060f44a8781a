/*
 * Prefetches the pages directly before and after the current pager page, skipping the current one,
 * by mapping each display index to a bundle page and handing it to the loader.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.model.PageBundleLayout
import cn.brilezo.showroom.model.PageBundleManifest
import cn.brilezo.showroom.model.PageBundlePaging
import cn.brilezo.showroom.services.PageBundleAssetLoader
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal suspend fun prefetchNeighbourPages(
    currentPage: Int,
    pageCount: Int,
    loader: PageBundleAssetLoader,
    manifest: PageBundleManifest,
    layout: PageBundleLayout
) {
    // Both ends are clamped to the pager: currentPage 0 with pageCount 5 gives 0..1, so only page
    // 1 is prefetched.
    val start = (currentPage - 1).coerceAtLeast(0)
    val end = (currentPage + 1).coerceAtMost(pageCount - 1)
    for (page in start..end) {
        // Checking for cancellation before each page stops the loop once the calling coroutine is
        // cancelled.
        currentCoroutineContext().ensureActive()
        if (page != currentPage) {
            loader.prefetch(PageBundlePaging.pageAt(manifest, layout, page))
        }
    }
}
