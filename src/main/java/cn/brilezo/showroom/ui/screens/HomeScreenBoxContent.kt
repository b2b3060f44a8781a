package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.model.FeatureKind
import cn.brilezo.showroom.ui.components.ContentLoadFeedback
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.components.ContentLoadingPlaceholder
import cn.brilezo.showroom.ui.components.ContentPlaceholderKind
import cn.brilezo.showroom.ui.components.NavigationBarSpacer
import cn.brilezo.showroom.ui.components.SectionHeading
import cn.brilezo.showroom.ui.theme.AppearanceMode
import cn.brilezo.showroom.ui.theme.BrandPalette
import cn.brilezo.showroom.ui.theme.BrandShape

/**
 * Used as the content lambda of a BoxWithConstraints; every layout choice below is driven by its
 * maxWidth.
 */
private class HomeScreenBoxContent(
    private val experience: BrandExperience,
    private val dealerName: String?,
    private val dealerCode: String?,
    private val tenantName: String?,
    private val appearanceMode: AppearanceMode,
    private val showDealerIdentity: Boolean,
    private val onSelectAppearance: (AppearanceMode) -> Unit,
    private val onSearch: () -> Unit,
    private val onProfile: () -> Unit,
    private val hasBrandContent: Boolean,
    private val brandLoadState: ContentLoadState,
    private val palette: BrandPalette,
    private val onFeature: (FeatureKind) -> Unit,
    private val canUseShowroom: Boolean,
    private val onRetryContent: () -> Unit,
    private val onCaseVideos: () -> Unit,
    private val onFactoryMonitor: () -> Unit,
    private val onKnowledgeAi: () -> Unit,
    private val canUseFactoryMonitor: Boolean,
    private val canUseKnowledgeAi: Boolean,
) : @Composable BoxWithConstraintsScope.() -> Unit {
    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        val maxWidth = scope.maxWidth
        // Below 700dp the page uses compact padding (16dp instead of 28dp) and the compact header
        // and hero.
        val compact = maxWidth < 700.dp
        val horizontalPadding = if (compact) 16.dp else 28.dp
        Column(Modifier.fillMaxSize()) {
            HomeHeader(
                brand = experience.brand,
                identity = dealerIdentityPresentation(dealerName, dealerCode, tenantName),
                appearanceMode = appearanceMode,
                compact = compact,
                showDealerIdentity = showDealerIdentity,
                onSelectAppearance = onSelectAppearance,
                onSearch = onSearch,
                onProfile = onProfile,
            )
            // weight(1f) gives the scrolling body the height left under the header, so the header
            // stays fixed while only this column scrolls.
            Column(
                Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = horizontalPadding),
                verticalArrangement = Arrangement.spacedBy(28.dp),
            ) {
                // A zero-height spacer still gets the 28dp spacedBy gap after it, so the hero
                // starts 28dp below the header.
                Spacer(Modifier.height(0.dp))
                // The placeholder box replaces the hero only while there is no brand content yet.
                // Once content exists, the hero stays up even during a reload or after a failed
                // one.
                if (!hasBrandContent && (brandLoadState.loading || brandLoadState.error)) {
                    // These heights repeat the ones passed to HomeHero, so swapping placeholder
                    // for hero keeps the rest of the page in place.
                    val heroHeight =
                        when {
                            maxWidth >= 1_000.dp -> 420.dp
                            maxWidth >= 700.dp -> 380.dp
                            else -> 420.dp
                        }
                    Box(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .height(heroHeight)
                                .clip(BrandShape.hero)
                                .background(palette.elevatedSurface)
                                .padding(28.dp),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        // Loading wins over error when both flags are set, so a retry in progress
                        // shows the placeholder rather than the old failure.
                        if (brandLoadState.loading) {
                            ContentLoadingPlaceholder(kind = ContentPlaceholderKind.Article)
                        } else {
                            ContentLoadFeedback(state = brandLoadState, false, onRetry = onRetryContent)
                        }
                    }
                } else {
                    HomeHero(
                        experience = experience,
                        height =
                            when {
                                maxWidth >= 1_000.dp -> 420.dp
                                maxWidth >= 700.dp -> 380.dp
                                else -> 420.dp
                            },
                        compact = compact,
                        onCases = { onFeature(FeatureKind.CASES) },
                        canUseShowroom = canUseShowroom,
                    )
                }
                // Only the CASES tile depends on canUseShowroom; every other kind is always shown,
                // in enum declaration order.
                val features = FeatureKind.entries.filter { it != FeatureKind.CASES || canUseShowroom }
                // Column thresholds differ from the 700dp compact break. For example, at 680dp the
                // page uses compact 16dp padding but still gets 3 columns.
                val columns = when {
                    maxWidth >= 1_180.dp -> 6
                    maxWidth >= 650.dp -> 3
                    else -> 2
                }
                FeatureGrid(columns, features, onFeature)
                Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                    SectionHeading("PABLO SERVICES", "智慧体验", "看案例 · 看生产 · 问资料")
                    SelectedEntrances(
                        wide = maxWidth >= 700.dp,
                        onCaseVideos = onCaseVideos,
                        onFactoryMonitor = onFactoryMonitor,
                        onKnowledgeAi = onKnowledgeAi,
                        canUseFactoryMonitor = canUseFactoryMonitor,
                        canUseKnowledgeAi = canUseKnowledgeAi,
                    )
                }
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // Entrances of kind Show are left out of this chip row.
                    activeEntrances.filter { it.kind != EntranceKind.Show }.forEach { entrance ->
                        Text(
                            text = entrance.label,
                            modifier =
                                Modifier
                                    .clip(BrandShape.card)
                                    .background(palette.subtleSurface)
                                    .padding(horizontal = 18.dp, vertical = 8.dp),
                            color = palette.secondaryText,
                            fontWeight = FontWeight.Bold,
                            fontSize = 12.sp,
                        )
                    }
                }
                NavigationBarSpacer()
                Spacer(Modifier.height(8.dp))
            }
        }
    }
}
