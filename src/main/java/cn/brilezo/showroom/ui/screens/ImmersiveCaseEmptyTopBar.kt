package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory

/**
 * Only `policy.compact` is read from `policy`; everything else is passed straight through. There
 * is no image to save, so the save button is left out.
 */
@Composable
internal fun ImmersiveCaseEmptyTopBar(
    breadcrumbs: List<PabloCaseGalleryCategory>,
    policy: PabloCaseGalleryStagePolicy,
    onBack: () -> Unit,
    onOpenAllCategories: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
) {
    ImmersiveCaseTopBar(
        breadcrumbs = breadcrumbs,
        compact = policy.compact,
        onBack = onBack,
        onOpenAllCategories = onOpenAllCategories,
        actions = actions,
    )
}
