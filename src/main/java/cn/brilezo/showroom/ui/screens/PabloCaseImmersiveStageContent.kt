/*
 * Shows the case items as full-screen pages of a horizontal pager. Each page is drawn by
 * PabloCaseExhibitionPage from the whole list, its page index, the selected category and onCase.
 * The page count comes from pagerState, not from items.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory
import cn.brilezo.showroom.casegallery.PabloCaseGalleryItem

@Composable
internal fun BoxScope.PabloCaseImmersiveStageContent(
    pagerState: PagerState,
    items: List<PabloCaseGalleryItem>,
    onCase: (String, String) -> Unit,
    selectedCategory: PabloCaseGalleryCategory,
) {
    // One page stays composed on each side of the visible one, so a neighbour is ready when a
    // swipe starts.
    HorizontalPager(
        state = pagerState,
        beyondViewportPageCount = 1,
        // Pages outside the item list still need a stable, unique key.
        key = { index -> items.getOrNull(index)?.id ?: "unavailable-gallery-page-$index" },
        modifier =
            Modifier
                .fillMaxSize()
                .testTag("cases.exhibition.pager")
                .semantics {
                    // The description uses the one-based page and the list size. For example,
                    // currentPage 0 with 8 items reports page 1 of 8.
                    stateDescription = "第 ${pagerState.currentPage + 1} 幅，共 ${items.size} 幅"
                },
        pageContent = { page -> PabloCaseExhibitionPage(items, page, selectedCategory, onCase) },
    )
}
