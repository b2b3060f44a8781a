/*
 * Animates the pager to the display page showing a given spread, converting the spread index
 * through PageBundlePaging for the given manifest and layout, and suspends until the animation
 * ends.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.pager.PagerState
import cn.brilezo.showroom.model.PageBundleLayout
import cn.brilezo.showroom.model.PageBundleManifest
import cn.brilezo.showroom.model.PageBundlePaging

internal suspend fun scrollToSpread(
    pagerState: PagerState,
    manifest: PageBundleManifest,
    layout: PageBundleLayout,
    spreadIndex: Int
) {
    pagerState.animateScrollToPage(
        PageBundlePaging.displayIndexForSpread(manifest, layout, spreadIndex)
    )
}
