package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.Composable

/** Top bar shown while the case catalog is still loading: no items, only the back action. */
@Composable
internal fun CaseCatalogLoadingTopBar(
    policy: PabloCaseGalleryStagePolicy,
    onBack: () -> Unit,
) {
    // Passes no items and a no-op callback, so only the back action does anything.
    ImmersiveCaseTopBar(
        emptyList(),
        policy.compact,
        onBack,
        {},
        false,
    )
}
