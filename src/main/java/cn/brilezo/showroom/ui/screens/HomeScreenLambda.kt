package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.Composer
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.theme.AppearanceMode

/**
 * Holds every argument of HomeScreenContent so the screen can be called again later with the same
 * values; flags1 to flags3 are passed through unchanged.
 */
class HomeScreenLambda(
    private val experience: BrandExperience,
    private val title: String,
    private val subtitle: String,
    private val footer: String,
    private val appearanceMode: AppearanceMode,
    private val onModeSelected: (AppearanceMode) -> Unit,
    private val onQueryChanged: (String) -> Unit,
    private val onBack: () -> Unit,
    private val onOpenAppearance: () -> Unit,
    private val onOpenBrand: () -> Unit,
    private val onRetry: () -> Unit,
    private val showMenu: Boolean,
    private val showHero: Boolean,
    private val isCompact: Boolean,
    private val onRefresh: () -> Unit,
    private val loadState: ContentLoadState,
    private val pinned: Boolean,
    private val onDetails: () -> Unit,
    private val flags1: Int,
    private val flags2: Int,
    private val flags3: Int
) : Function2<Composer, Int, Unit> {
    /**
     * Only the composer and changed bits come from the caller; every other argument is the stored
     * value.
     */
    override fun invoke(composer: Composer, changed: Int) = HomeScreenContent(experience, title, subtitle, footer, appearanceMode, onModeSelected, onQueryChanged, onBack, onOpenAppearance, onOpenBrand, onRetry, showMenu, showHero, isCompact, onRefresh, loadState, pinned, onDetails, flags1, flags2, flags3, composer, changed)
}
