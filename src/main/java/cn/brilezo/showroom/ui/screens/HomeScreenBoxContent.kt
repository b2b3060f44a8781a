/*
 * Builds the home screen body from the width of its BoxWithConstraints: a fixed header with brand,
 * optional dealer identity, search, appearance menu and profile, then a scrolling column holding
 * the hero or a load placeholder, a grid of feature tiles, service entrance cards and a row of
 * promise chips. The width picks compact mode, padding, hero height, grid column count and whether
 * entrance cards share a row. Permission flags filter what appears: the CASES tile and hero action
 * need canUseShowroom, and two entrance cards need their own flags. Every action leaves through
 * the callbacks; the header's menu flag is the only local state.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.VideoLibrary
import androidx.compose.material.icons.outlined.Videocam
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import cn.brilezo.showroom.ui.components.BrandLogo
import cn.brilezo.showroom.ui.components.PabloRemoteOrResourceImage
import cn.brilezo.showroom.ui.components.featureIcon
import cn.brilezo.showroom.ui.components.premiumPanel
import cn.brilezo.showroom.ui.theme.LocalBrandPalette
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
 * The content of the home screen's BoxWithConstraints; every layout choice below is driven by its
 * maxWidth.
 */
@Composable
internal fun BoxWithConstraintsScope.HomeScreenBoxContent(
    experience: BrandExperience,
    dealerName: String?,
    dealerCode: String?,
    tenantName: String?,
    appearanceMode: AppearanceMode,
    showDealerIdentity: Boolean,
    onSelectAppearance: (AppearanceMode) -> Unit,
    onSearch: () -> Unit,
    onProfile: () -> Unit,
    hasBrandContent: Boolean,
    brandLoadState: ContentLoadState,
    palette: BrandPalette,
    onFeature: (FeatureKind) -> Unit,
    canUseShowroom: Boolean,
    onRetryContent: () -> Unit,
    onCaseVideos: () -> Unit,
    onFactoryMonitor: () -> Unit,
    onKnowledgeAi: () -> Unit,
    canUseFactoryMonitor: Boolean,
    canUseKnowledgeAi: Boolean,
) {
    val maxWidth = this.maxWidth
    // 700dp is the compact cut-off, so 699dp gives 16dp side padding, a 64dp header and the
    // smaller hero type, while 700dp gives 28dp, 76dp and the display type.
    val compact = maxWidth < 700.dp
    val horizontalPadding = if (compact) 16.dp else 28.dp
    Column(Modifier.fillMaxSize()) {
        // The identity is rebuilt on each recomposition from the three nullable strings, and
        // HomeHeader shows it only when showDealerIdentity is true and the result is non-null.
        HomeHeader(
            experience = experience,
            identity = dealerIdentityPresentation(dealerName, dealerCode, tenantName),
            appearanceMode = appearanceMode,
            compact = compact,
            showDealerIdentity = showDealerIdentity,
            onSelectAppearance = onSelectAppearance,
            onSearch = onSearch,
            onProfile = onProfile,
        )
        // weight(1f) gives this column only the height left under the header, so the header stays
        // put while everything below scrolls; the horizontal padding sits inside the scroll and
        // moves with the content.
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = horizontalPadding),
            verticalArrangement = Arrangement.spacedBy(28.dp),
        ) {
            // A zero-height first child makes spacedBy(28.dp) put a 28dp gap between the header
            // and the first real item.
            Spacer(Modifier.height(0.dp))
            // The placeholder is used only when there is no brand content yet; once content exists
            // the hero stays on screen even while a reload runs or after it fails, and with no
            // content and neither loading nor error the hero is drawn from whatever experience
            // holds.
            if (!hasBrandContent && (brandLoadState.loading || brandLoadState.error)) {
                // Same table as the hero height below, so the placeholder and the hero take the
                // same space: 1200dp gives 420dp, 800dp gives 380dp and 600dp gives 420dp again;
                // changing one table without the other makes the layout jump when loading ends.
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
                    // Loading wins when loading and error are both set, so a retry in progress
                    // hides the earlier error.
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
            // Only CASES depends on a permission here; every other FeatureKind is always kept, in
            // declaration order.
            val features = FeatureKind.entries.filter { it != FeatureKind.CASES || canUseShowroom }
            // 1180dp or more gives 6 columns, 650dp to 1179dp gives 3, and narrower gives 2; the
            // 650dp cut-off is below the 700dp compact one, so widths from 650dp to 699dp are
            // compact yet still get 3 columns.
            val columns = when {
                maxWidth >= 1_180.dp -> 6
                maxWidth >= 650.dp -> 3
                else -> 2
            }
            FeatureGrid(columns, features, onFeature)
            Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                SectionHeading("PABLO SERVICES", "智慧体验", "看案例 · 看生产 · 问资料")
                // wide is the opposite of compact, so the entrance cards sit side by side exactly
                // when the header is in its large form.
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
                // Show entries are skipped because their labels already appear as the status text
                // of the entrance cards above, so only the Promise labels become chips;
                // SpaceBetween spreads them across the full width.
                activeEntrances.filter { it.kind != EntranceKind.Show }.forEach { entrance ->
                    Text(
                        text = entrance.label,
                        modifier =
                            Modifier
                                .clip(BrandShape.card)
                                .background(palette.surface)
                                .padding(horizontal = 18.dp, vertical = 8.dp),
                        color = palette.secondaryText,
                        fontWeight = FontWeight.Bold,
                        fontSize = 12.sp,
                    )
                }
            }
            // Both spacers are inside the scrolled column, so they add room after the chips that
            // can be scrolled into view rather than fixed space.
            NavigationBarSpacer()
            Spacer(Modifier.height(8.dp))
        }
    }
}

/**
 * Brand line, dealer identity (only where the device is wide enough), then search, appearance and
 * profile actions.
 */
@Composable
private fun HomeHeader(
    experience: BrandExperience,
    identity: DealerIdentityPresentation?,
    appearanceMode: AppearanceMode,
    compact: Boolean,
    showDealerIdentity: Boolean,
    onSelectAppearance: (AppearanceMode) -> Unit,
    onSearch: () -> Unit,
    onProfile: () -> Unit,
) {
    // The palette is read from the composition local, not passed in as it is for
    // HomeScreenBoxContent.
    val palette = LocalBrandPalette.current
    // remember keeps the menu flag across recompositions only; it resets to closed when the header
    // leaves composition.
    var menuOpen by remember { mutableStateOf(false) }
    // statusBarsPadding comes before height, so the 64dp or 76dp is the content height under the
    // status bar and the row's total height includes the inset.
    Row(
        Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(if (compact) 64.dp else 76.dp)
            .padding(horizontal = if (compact) 16.dp else 28.dp)
            .testTag("home.header"),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        BrandLogo(experience.brand, Modifier.height(if (compact) 22.dp else 28.dp))
        // The weighted FlowRow takes whatever width the logo and the action buttons leave, letting
        // the brand header pieces wrap instead of pushing the buttons off screen.
        FlowRow(
            Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.Center,
        ) {
            HomeScreenBrandHeader(palette, experience)
        }
        if (showDealerIdentity && identity != null) {
            Column(Modifier.testTag("home.dealer"), horizontalAlignment = Alignment.End) {
                // maxLines = 1 with no overflow setting cuts a long dealer name off rather than
                // wrapping it and growing the header.
                Text(identity.dealerName, color = palette.primaryText, style = MaterialTheme.typography.titleSmall, maxLines = 1)
                identity.supportingText?.let {
                    Text(it, color = palette.secondaryText, style = MaterialTheme.typography.bodySmall, maxLines = 1)
                }
            }
        }
        IconButton(onClick = onSearch, modifier = Modifier.testTag("home.search")) {
            Icon(Icons.Outlined.Search, "搜索", tint = palette.primaryText)
        }
        Box {
            // The button shows the current mode's icon with isSelected always false; the selected
            // look is kept for the matching entry inside the menu.
            IconButton(onClick = { menuOpen = true }, modifier = Modifier.testTag("home.appearance")) {
                AppearanceMenuModeIcon(appearanceMode, isSelected = false)
            }
            DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                // One item per AppearanceMode entry, each tagged by its testKey, with both the
                // title and the icon marking the entry equal to the current mode.
                AppearanceMode.entries.forEach { mode ->
                    DropdownMenuItem(
                        text = { AppearanceMenuModeTitle(mode, mode == appearanceMode) },
                        leadingIcon = { AppearanceMenuModeIcon(mode, mode == appearanceMode) },
                        onClick = {
                            menuOpen = false
                            onSelectAppearance(mode)
                        },
                        modifier = Modifier.testTag("home.appearance.${mode.testKey}"),
                    )
                }
            }
        }
        IconButton(onClick = onProfile, modifier = Modifier.testTag("home.profile")) {
            Icon(Icons.Outlined.AccountCircle, "我的", tint = palette.primaryText)
        }
    }
}

/**
 * The brand hero: image, story and, with showroom access, the action that opens the cases.
 */
@Composable
private fun HomeHero(
    experience: BrandExperience,
    height: Dp,
    compact: Boolean,
    onCases: () -> Unit,
    canUseShowroom: Boolean,
) {
    val hero = experience.hero
    Box(
        Modifier
            .fillMaxWidth()
            .height(height)
            .clip(BrandShape.hero)
            .testTag("home.hero"),
        contentAlignment = Alignment.BottomStart,
    ) {
        // Crop fills the whole hero box at any aspect ratio and cuts off the overflow; the
        // gradient and the text are drawn over it in this order.
        PabloRemoteOrResourceImage(hero.imageUrl, hero.imageRes, hero.title, Modifier.fillMaxSize(), ContentScale.Crop)
        // Darkens the lower part so the white text stays readable on any image.
        Box(
            Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(0.35f to Color.Transparent, 1f to Color.Black.copy(alpha = 0.72f))),
        )
        Column(
            Modifier.padding(if (compact) 22.dp else 36.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(hero.eyebrow, color = Color.White.copy(alpha = 0.78f), style = MaterialTheme.typography.labelMedium, letterSpacing = 2.sp)
            Text(
                hero.title,
                color = Color.White,
                style = if (compact) MaterialTheme.typography.headlineLarge else MaterialTheme.typography.displayMedium,
            )
            Text(hero.subtitle, color = Color.White.copy(alpha = 0.86f), style = MaterialTheme.typography.bodyMedium)
            // The action needs both showroom access and a non-blank title; without either the hero
            // shows only eyebrow, title and subtitle.
            if (canUseShowroom && hero.actionTitle.isNotBlank()) {
                Button(onClick = onCases, modifier = Modifier.testTag("home.hero.action")) {
                    HomeHeroActionContent(hero)
                }
            }
        }
    }
}

/**
 * Splits the features into rows of at most columns tiles with chunked, which needs a positive
 * count; the caller only passes 2, 3 or 6. For example, 7 features in 3 columns give rows of 3, 3
 * and 1, and the last row gets two weighted spacers.
 */
@Composable
private fun FeatureGrid(
    columns: Int,
    features: List<FeatureKind>,
    onFeature: (FeatureKind) -> Unit,
) {
    val palette = LocalBrandPalette.current
    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
        features.chunked(columns).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                // Each tile takes weight(1f), so all tiles in a row are equally wide; clickable is
                // applied before the inner padding, so the padding is part of the tap area.
                row.forEach { kind ->
                    Column(
                        Modifier
                            .weight(1f)
                            .premiumPanel(background = palette.elevatedSurface, borderColor = palette.hairline)
                            .clickable { onFeature(kind) }
                            .testTag("home.feature.${kind.rawValue}")
                            .padding(18.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        Icon(featureIcon(kind), null, tint = palette.accent)
                        Text(kind.title, color = palette.primaryText, style = MaterialTheme.typography.titleMedium, maxLines = 1)
                        // The title is clipped at one line while the subtitle is ellipsized, so
                        // long subtitles end in an ellipsis.
                        Text(kind.subtitle, color = palette.secondaryText, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                }
                // Keeps the tiles of a short last row as wide as the others.
                repeat(columns - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

/**
 * Case videos are open to everyone; factory live and the knowledge assistant only with their
 * permission.
 */
@Composable
private fun SelectedEntrances(
    wide: Boolean,
    onCaseVideos: () -> Unit,
    onFactoryMonitor: () -> Unit,
    onKnowledgeAi: () -> Unit,
    canUseFactoryMonitor: Boolean,
    canUseKnowledgeAi: Boolean,
) {
    val palette = LocalBrandPalette.current
    // takeIf turns a card into null when its flag is false and listOfNotNull drops it, so the list
    // always holds the case videos card plus zero, one or two others, in this order.
    val entrances = listOfNotNull(
        EntranceSpec("case-videos", "案例视频", "按空间筛选案例影像，上下滑动切换视频。", Icons.Outlined.VideoLibrary, "看案例", onCaseVideos),
        EntranceSpec("factory-live", "工厂监控直播", "实时查看工厂生产画面与录像。", Icons.Outlined.Videocam, "看生产", onFactoryMonitor)
            .takeIf { canUseFactoryMonitor },
        EntranceSpec("knowledge", "AI 资料问答", "查询品牌、产品、工艺与门店资料，答案附参考来源。", Icons.Outlined.AutoAwesome, "问资料", onKnowledgeAi)
            .takeIf { canUseKnowledgeAi },
    )
    // Wide layouts allow three cards per row and narrow ones stack them one per row; because each
    // card has weight(1f), two cards on a wide screen split the row in half and a single card
    // fills it.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        maxItemsInEachRow = if (wide) 3 else 1,
    ) {
        entrances.forEach { entrance ->
            Row(
                Modifier
                    .weight(1f)
                    .premiumPanel(background = palette.elevatedSurface, borderColor = palette.hairline)
                    .clickable(onClick = entrance.onClick)
                    .testTag("home.entrance.${entrance.id}")
                    .padding(18.dp),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(entrance.icon, null, tint = palette.accent)
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(entrance.title, color = palette.primaryText, style = MaterialTheme.typography.titleMedium)
                    Text(entrance.detail, color = palette.secondaryText, style = MaterialTheme.typography.bodySmall)
                }
                // The status strings are the same labels as the Show entries in activeEntrances,
                // which is why those entries are left out of the chip row.
                Text(entrance.status, color = palette.accent, style = MaterialTheme.typography.labelMedium)
            }
        }
    }
}

/**
 * Show marks labels that duplicate the entrance cards and are filtered out of the chip row;
 * Promise marks the labels that become chips.
 */
private enum class EntranceKind { Show, Promise }

/**
 * Pairs a label with its kind so the chip row can pick its entries by kind alone.
 */
private data class ActiveEntrance(val kind: EntranceKind, val label: String)

/**
 * The service entrances shown as cards above, then the brand's promises for the chip row.
 */
private val activeEntrances = listOf(
    ActiveEntrance(EntranceKind.Show, "看案例"),
    ActiveEntrance(EntranceKind.Show, "看生产"),
    ActiveEntrance(EntranceKind.Show, "问资料"),
    ActiveEntrance(EntranceKind.Promise, "国际品质"),
    ActiveEntrance(EntranceKind.Promise, "亲民定价"),
    ActiveEntrance(EntranceKind.Promise, "明码实价"),
)
