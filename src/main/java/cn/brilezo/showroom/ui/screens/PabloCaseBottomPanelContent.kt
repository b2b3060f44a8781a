package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory
import cn.brilezo.showroom.casegallery.PabloCaseGalleryItem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shows either the full panel or the collapsed controls. The expanded flag belongs to the caller,
 * so both branches change it only through onControlsExpandedChange.
 */
@Composable
internal fun PabloCaseBottomPanelContent(
    controlsExpanded: Boolean,
    currentItem: PabloCaseGalleryItem,
    pagerState: PagerState,
    items: List<PabloCaseGalleryItem>,
    selectedCategory: PabloCaseGalleryCategory,
    quickCategories: List<PabloCaseGalleryCategory>,
    selectedQuickCategoryId: String,
    contextCategories: List<PabloCaseGalleryCategory>,
    contextLabel: String,
    contextTag: String,
    thumbnailState: LazyListState,
    policy: PabloCaseGalleryStagePolicy,
    onControlsExpandedChange: (Boolean) -> Unit,
    onSelectCategory: (String) -> Unit,
    coroutineScope: CoroutineScope,
) {
    if (controlsExpanded) {
        // animateScrollToPage suspends, so each thumbnail tap launches it in the caller's scope. A
        // newer pager scroll cancels one still running, and the last tap wins.
        ImmersiveCaseBottomPanel(
            item = currentItem,
            currentIndex = pagerState.currentPage,
            items = items,
            selectedCategory = selectedCategory,
            quickCategories = quickCategories,
            selectedQuickCategoryId = selectedQuickCategoryId,
            contextCategories = contextCategories,
            contextLabel = contextLabel,
            contextTag = contextTag,
            thumbnailState = thumbnailState,
            policy = policy,
            onCollapse = { onControlsExpandedChange(false) },
            onSelectCategory = onSelectCategory,
            onSelectPage = { page -> coroutineScope.launch { pagerState.animateScrollToPage(page) } },
        )
    } else {
        // The collapsed view can only ask to expand the panel again.
        CaseCollapsedControls(
            policy,
            { onControlsExpandedChange(true) },
        )
    }
}
