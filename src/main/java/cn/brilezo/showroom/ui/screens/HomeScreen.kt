/*
 * Sets up the home dashboard: HomeScreen reads the brand palette and whether the header shows
 * dealer identity, wraps everything in the brand page background and a full-size
 * BoxWithConstraints, and hands every input on to HomeScreenBoxContent.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.model.FeatureKind
import cn.brilezo.showroom.ui.components.BrandPageBackground
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.theme.AppearanceMode
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

/**
 * The home dashboard. ready tells whether the brand module has content; until it has, a load or
 * a failure replaces the hero with a placeholder or the retry feedback.
 */
@Composable
fun HomeScreen(
    experience: BrandExperience,
    dealerName: String?,
    dealerCode: String?,
    tenantName: String?,
    appearanceMode: AppearanceMode,
    onAppearanceChange: (AppearanceMode) -> Unit,
    onFeatureSelected: (FeatureKind) -> Unit,
    onSearch: () -> Unit,
    onCaseVideos: () -> Unit,
    onFactoryLive: () -> Unit,
    onKnowledge: () -> Unit,
    canUseShowroom: Boolean,
    canUseFactoryLive: Boolean,
    canUseKnowledge: Boolean,
    onProfile: () -> Unit,
    state: ContentLoadState,
    ready: Boolean,
    onRetry: () -> Unit,
) {
    // Read from the composition local, so it is whatever palette the nearest LocalBrandPalette
    // provider supplies at this point in the tree.
    val palette = LocalBrandPalette.current
    // Worked out once for each composition and passed down as a plain Boolean.
    val showDealerIdentity = homeHeaderShowsDealerIdentity()
    BrandPageBackground {
        // The content lambda runs in BoxWithConstraints' scope, so it can read the measured
        // maxWidth and maxHeight of this full-size box.
        BoxWithConstraints(Modifier.fillMaxSize()) {
            // Arguments go by position and not in HomeScreen's own parameter order (ready comes
            // before state here), so any change must follow HomeScreenBoxContent's declared order.
            HomeScreenBoxContent(
                experience, dealerName, dealerCode, tenantName, appearanceMode, showDealerIdentity,
                onAppearanceChange, onSearch, onProfile, ready, state, palette, onFeatureSelected,
                canUseShowroom, onRetry, onCaseVideos, onFactoryLive, onKnowledge, canUseFactoryLive,
                canUseKnowledge,
            )
        }
    }
}
