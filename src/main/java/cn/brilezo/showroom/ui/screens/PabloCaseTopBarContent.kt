package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory
import cn.brilezo.showroom.casegallery.PabloCaseGalleryItem
import cn.brilezo.showroom.ui.components.PabloImageSaveAction

@Composable
internal fun PabloCaseTopBarContent(
    breadcrumbs: List<PabloCaseGalleryCategory>,
    policy: PabloCaseGalleryStagePolicy,
    onBack: () -> Unit,
    onOpenAllCategories: () -> Unit,
    imageSave: PabloImageSaveAction,
    currentItem: PabloCaseGalleryItem,
    pagerState: PagerState,
) {
    // The top bar is disabled while the pager scrolls. A save then only starts from a settled
    // page, using the currentItem passed in.
    ImmersiveCaseTopBar(
        breadcrumbs = breadcrumbs,
        compact = policy.compact,
        onBack = onBack,
        onOpenAllCategories = onOpenAllCategories,
        onSaveImage = { imageSave.save(imageSaveRequest(currentItem)) },
        saveBusy = imageSave.busy,
        enabled = !pagerState.isScrollInProgress,
    )
}
