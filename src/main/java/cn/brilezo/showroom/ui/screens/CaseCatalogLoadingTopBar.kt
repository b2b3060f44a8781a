package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.Composable

/** Top bar shown while the case catalog is still loading: no items, only the back action. */
internal class CaseCatalogLoadingTopBar(
    private val policy: PabloCaseGalleryStagePolicy,
    private val onBack: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Passes no items and a no-op callback, so only the back action does anything.
        ImmersiveCaseTopBar(
            emptyList(),
            policy.compact,
            onBack,
            {},
            false,
        )
    }
}
