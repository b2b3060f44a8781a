package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.Composable

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory

/**
 * Only `policy.compact` is read from `policy`; everything else is passed straight through.
 */
private class ImmersiveCaseEmptyTopBar(
    private val breadcrumbs: List<PabloCaseGalleryCategory>,
    private val policy: PabloCaseGalleryStagePolicy,
    private val onBack: () -> Unit,
    private val onOpenAllCategories: () -> Unit
) {
    @Composable
    operator fun invoke() {
        ImmersiveCaseTopBar(
            breadcrumbs = breadcrumbs,
            compact = policy.compact,
            onBack = onBack,
            onOpenAllCategories = onOpenAllCategories
        )
    }
}
