/*
 * Builds the Compose screens and cards for the product catalogue and detail, the case gallery and
 * case detail, and the AI design hub. The catalogue and gallery entry points hand their arguments
 * straight to other composables. The detail screens look up an id in the BrandExperience lists,
 * then pick a loading, error, empty or content branch from that result and a ContentLoadState. The
 * AI design page stacks a learning banner above one card per entry in a fixed integration list,
 * and a card's button passes the tool's name and URL to the caller. Layout depends on
 * smallestScreenWidthDp being below 600 and on widths measured with BoxWithConstraints, and most
 * colours come from LocalBrandPalette.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowForward
import androidx.compose.material.icons.outlined.Architecture
import androidx.compose.material.icons.outlined.ArrowOutward
import androidx.compose.material.icons.outlined.Chair
import androidx.compose.material.icons.outlined.GridView
import androidx.compose.material.icons.outlined.PlayCircleOutline
import androidx.compose.material.icons.outlined.ViewInAr
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.brilezo.showroom.casegallery.PabloCaseGalleryRepository
import cn.brilezo.showroom.data.PabloBirkleyProductMedia
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.model.ProductSeries
import cn.brilezo.showroom.model.ProjectCase
import cn.brilezo.showroom.ui.components.BrandPageBackground
import cn.brilezo.showroom.ui.components.ContentLoadFeedback
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.components.ContentLoadingPlaceholder
import cn.brilezo.showroom.ui.components.ContentRefreshNotice
import cn.brilezo.showroom.ui.components.DestinationTopBar
import cn.brilezo.showroom.ui.components.EmptyState
import cn.brilezo.showroom.ui.components.PabloProductImage
import cn.brilezo.showroom.ui.components.PabloProductImagePolicy
import cn.brilezo.showroom.ui.components.PabloProjectImage
import cn.brilezo.showroom.ui.theme.BrandShape
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

/**
 * Target of the first integration entry; its card's button passes this value to onOpen as the url
 * argument.
 */
const val DREAMER_DESIGN_URL = "https://xr.3vjia.com/dreamer/"
/**
 * Target of the second integration entry, passed to onOpen in the same way.
 */
const val PAI_DESIGN_URL = "https://layoutai.3vjia.com/editor/design"

// External AI design tools offered as entry points.
private val AI_DESIGN_INTEGRATIONS = listOf(
  AiIntegration(
    name = "梦享家",
    subtitle = "AI 云设计与空间方案",
    description = "进入梦享家，快速开展户型设计、空间搭配与方案沟通。",
    url = DREAMER_DESIGN_URL,
    visualStyle = AiIntegrationVisualStyle.DREAMER,
  ),
  AiIntegration(
    name = "派设计",
    subtitle = "AI 设计与整家展示",
    description = "三维家和星河家居联合研发，支持空间设计、材质搭配与方案汇报。",
    url = PAI_DESIGN_URL,
    visualStyle = AiIntegrationVisualStyle.PAI,
  ),
  AiIntegration(
    name = "酷设计",
    subtitle = "AI 空间设计",
    description = "酷家乐和星河家居联合研发，支持空房设计与空间风格转换。",
    url = KU_DESIGN_URL,
    visualStyle = AiIntegrationVisualStyle.KU,
  ),
)

/**
 * Passes every argument, in the same order, to PabloProductCatalogScreen, so when the caller
 * leaves them out that screen gets a default ContentLoadState and a no-op action.
 */
@Composable
fun ProductsScreen(
  experience: BrandExperience,
  onBack: () -> Unit,
  onProduct: (String) -> Unit,
  state: ContentLoadState = ContentLoadState(),
  onAction: () -> Unit = {},
) = PabloProductCatalogScreen(experience, onBack, onProduct, state, onAction)

// Product card composable: a clickable, bordered card with a cover image, a category
// line with an arrow icon, and the title and subtitle text.
@Composable
internal fun ProductCard(
    series: ProductSeries,
    modifier: Modifier = Modifier,
    onClick: (String) -> Unit
) {
    // Reading the composition local ties this card to the provided palette, so it recomposes when
    // the palette changes.
    val palette = LocalBrandPalette.current
    // Remembered so the same source survives recomposition; with indication set to null no ripple
    // or press highlight is drawn.
    val interactionSource = remember { MutableInteractionSource() }
    // The background follows the card shape because clip comes before it, and the border uses the
    // same shape; the click reports only series.id, not the whole series.
    Column(
        modifier = modifier
            .clip(BrandShape.card)
            .background(palette.elevatedSurface)
            .border(1.dp, palette.hairline, BrandShape.card)
            .clickable(interactionSource = interactionSource, indication = null, onClick = { onClick(series.id) }),
    ) {
        // A fixed 230dp height with Crop fills the width whatever the source aspect ratio, so
        // cards of different products keep the same image band.
        PabloProductImage(product = series, modifier = Modifier.fillMaxWidth().height(230.dp), scale = ContentScale.Crop)
        Column(modifier = Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // Kotlin's uppercase() uses invariant locale rules, so the result does not depend
                // on the device language; Chinese characters pass through unchanged.
                Text(
                    text = series.category.uppercase(),
                    color = palette.accent,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.6.sp,
                )
                // Decorative only: the null contentDescription keeps it out of accessibility, and
                // the card's click stays the only action.
                Icon(
                    imageVector = Icons.Outlined.ArrowOutward,
                    contentDescription = null,
                    tint = palette.secondaryText,
                    modifier = Modifier.size(15.dp),
                )
            }
            Text(series.title, style = MaterialTheme.typography.headlineMedium, color = palette.primaryText)
            Text(series.subtitle, style = MaterialTheme.typography.bodyMedium, color = palette.secondaryText)
        }
    }
}

/**
 * Resolves productId against experience.products, then picks one branch: a placeholder, error
 * feedback, an empty state, or the detail content with a refresh notice on top.
 */
@Composable
fun ProductDetailScreen(
    experience: BrandExperience,
    productId: String,
    onBack: () -> Unit,
    state: ContentLoadState = ContentLoadState(),
    onRetry: () -> Unit = {},
) {
    // The first product with a matching id wins if ids repeat; null covers both "not loaded yet"
    // and "does not exist", and the branches below tell those apart.
    val product = experience.products.firstOrNull { it.id == productId }
    // smallestScreenWidthDp does not change on rotation, so a 411dp phone always gets 12dp top
    // padding and an 800dp tablet always gets 16dp.
    val compact = LocalConfiguration.current.smallestScreenWidthDp < 600
    val contentTopPadding = if (compact) 12.dp else 16.dp
    BrandPageBackground {
        Column(Modifier.fillMaxSize().testTag("product.detail.screen"), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Box(Modifier.testTag("product.detail.navigation"), contentAlignment = Alignment.TopStart) {
                // The title falls back to fixed text while no product is found, so the bar shows
                // something during loading and errors too.
                DestinationTopBar(product?.title ?: "产品详情", onBack)
            }
            // Loading is checked before error, so a null product with both flags set shows the
            // placeholder; once a product is found, neither flag hides it.
            if (product == null && state.loading) {
                ContentLoadingPlaceholder(Modifier.fillMaxWidth().padding(24.dp))
            } else if (product == null && state.error) {
                // hasContent is false because this branch runs only when no product matched.
                ContentLoadFeedback(state, hasContent = false, onRetry = onRetry, modifier = Modifier.padding(24.dp))
            } else if (product == null) {
                // Reached when the product is missing and the state is neither loading nor error,
                // which means the list arrived without this id.
                EmptyState("未找到产品", "该产品资料可能已经更新，请返回产品中心重新选择。", Icons.Outlined.GridView, Modifier.padding(24.dp))
            } else BoxWithConstraints(Modifier.fillMaxSize()) {
                // Running inside BoxWithConstraints gives the content the measured maxWidth and
                // maxHeight of the space below the top bar.
                ProductDetailBoxContent(
                    product = product,
                    contentTopPadding = contentTopPadding,
                    loadState = state,
                    onRetry = onRetry,
                )
            }
        }
    }
}

/**
 * Uses 4:3 when pabloCatalogCardUsesCover is true, and otherwise the fixed ratio of about 1.415,
 * slightly wider; a 360dp-wide image at 4:3 is 270dp tall.
 */
fun productDetailImageRatio(product: ProductSeries): Float = if (pabloCatalogCardUsesCover(product)) 4f / 3f else 1.4150944f

// Keeps only displayable media roles whose image and thumbnail URLs both validate, ordered by sortOrder.
fun pabloBirkleyDetailMedia(media: List<PabloBirkleyProductMedia>): List<PabloBirkleyProductMedia> =
    media
        .filter {
            // Roles must match exactly, with no case folding, and one bad URL drops the entry;
            // sortedBy is stable, so entries with equal sortOrder keep their input order, and an
            // empty list gives an empty list.
            it.role in setOf("hero", "gallery", "swatch", "style") &&
                PabloProductImagePolicy.validatedUrlOrNull(it.imageUrl) != null &&
                PabloProductImagePolicy.validatedUrlOrNull(it.thumbnailUrl) != null
        }
        .sortedBy { it.sortOrder }

/**
 * An extension on BoxWithConstraintsScope so it can read maxWidth and maxHeight and use align; the
 * notice comes second, so it draws on top of the detail content at the bottom centre.
 */
@Composable
private fun BoxWithConstraintsScope.ProductDetailBoxContent(
    product: ProductSeries,
    contentTopPadding: Dp,
    loadState: ContentLoadState,
    onRetry: () -> Unit,
) {
    // The viewport height is passed on together with the width, so the content can size itself
    // against the visible area and not just its own height.
    PabloProductDetailContent(
        product = product,
        widthDp = maxWidth,
        viewportHeightDp = maxHeight,
        topPadding = contentTopPadding,
    )
    // The state is handed on even when the product is shown, so a background refresh or a failed
    // refresh can still be reported over loaded content.
    ContentRefreshNotice(
        state = loadState,
        onRetry = onRetry,
        modifier = Modifier.align(Alignment.BottomCenter),
    )
}

/**
 * The caller owns the selection: it supplies selectedIndex and updates it through onSelect. The
 * default state is remembered here, and a caller can pass its own state to scroll the rail to a
 * given item.
 */
@Composable
fun PabloBirkleyMediaRail(
    media: List<PabloBirkleyProductMedia>,
    selectedIndex: Int,
    productTitle: String,
    onSelect: (Int) -> Unit,
    state: LazyListState = rememberLazyListState(),
) {
    val palette = LocalBrandPalette.current
    LazyRow(
        modifier = Modifier.testTag("product.detail.media.rail"),
        state = state,
        contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The element is ignored; each item gets the whole list and its index. No keys are given,
        // so items are matched by position when the list changes.
        itemsIndexed(media) { index, _ ->
            PabloBirkleyMediaRailItem(media, index, selectedIndex, palette, onSelect, productTitle)
        }
    }
}

/**
 * Thin entry point that passes the repository and both callbacks unchanged to
 * PabloCaseGalleryScreen; onCase takes two strings.
 */
@Composable
internal fun CaseGalleryScreen(repository: PabloCaseGalleryRepository, onBack: () -> Unit, onCase: (String, String) -> Unit) = PabloCaseGalleryScreen(repository, onBack, onCase)

/**
 * Full-bleed case card, 300dp tall: the image, a darkening gradient, then white title text and an
 * arrow. A tap reports only the case id.
 */
@Composable
internal fun GalleryCard(
    projectCase: ProjectCase,
    modifier: Modifier = Modifier,
    onOpen: (String) -> Unit,
) {
    // Remembered so the interaction source outlives recompositions; with indication null, taps
    // draw no ripple.
    val interaction = remember { MutableInteractionSource() }
    // Click handler is kept across recompositions until the callback or the case changes.
    val open = remember(onOpen, projectCase) { { onOpen(projectCase.id) } }
    Box(
        modifier = modifier
            .height(300.dp)
            .clip(BrandShape.card)
            .clickable(interactionSource = interaction, indication = null, onClick = open),
        contentAlignment = Alignment.TopStart,
    ) {
        // Drawn first, so everything declared after it in the Box is layered on top.
        PabloProjectImage(projectCase, modifier = Modifier.fillMaxSize(), scale = ContentScale.Crop)
        // Goes from transparent at the top to 88% black at the bottom, so the white text anchored
        // at the bottom stays readable over light images.
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.88f),
                        ),
                    ),
                ),
        )
        // Anchored to the bottom start, over the darkest part of the gradient.
        Column(
            Modifier.align(Alignment.BottomStart).padding(20.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Text(
                projectCase.title,
                style = MaterialTheme.typography.headlineLarge,
                color = Color.White,
            )
            // Style and space are joined with a middle dot; if either is empty the dot still
            // appears.
            Text(
                "${projectCase.style} · ${projectCase.space}",
                style = MaterialTheme.typography.bodySmall,
                color = Color.White.copy(alpha = 0.7f),
            )
        }
        // Decorative marker in the top-end corner; its null description leaves the card click as
        // the only accessible action.
        Icon(
            Icons.Outlined.ArrowOutward,
            contentDescription = null,
            tint = Color.White,
            modifier = Modifier.align(Alignment.TopEnd).padding(18.dp),
        )
    }
}

/**
 * Chooses between the local and the remote detail screen: only a case found locally with a null or
 * blank category id opens the local screen, and every other combination goes to the remote screen
 * with the repository.
 */
@Composable
internal fun CaseDetailScreen(
    experience: BrandExperience,
    caseGalleryRepository: PabloCaseGalleryRepository,
    caseId: String,
    categoryId: String?,
    onBack: () -> Unit,
) {
    // find returns the first match, so with duplicate ids the earliest case in experience.cases is
    // the one shown.
    val localCase = experience.cases.find { it.id == caseId }
    // A case missing from the local list always goes to the remote screen, even when the category
    // id is null.
    if (localCase == null) {
        PabloRemoteCaseDetailScreen(
            caseGalleryRepository = caseGalleryRepository,
            caseId = caseId,
            categoryId = categoryId,
            onBack = onBack,
        )
    } else {
        // A non-blank category id takes priority even when the case exists locally, so the
        // remote screen shows it; a blank id counts the same as null.
        if (categoryId.isNullOrBlank()) {
            // The local screen gets only the resolved case and the back callback; the repository
            // is not passed to it.
            PabloCaseDetailScreen(projectCase = localCase, onBack = onBack)
        } else {
            PabloRemoteCaseDetailScreen(
                caseGalleryRepository = caseGalleryRepository,
                caseId = caseId,
                categoryId = categoryId,
                onBack = onBack,
            )
        }
    }
}

// Tappable AI learning center banner: a bordered gradient card with an icon,
// a title block and an arrow; the layout tightens on narrow widths.
@Composable
fun AiLearningCenterEntry(onClick: () -> Unit) {
    // Read outside the layout so the gradient, border and tile colours all come from the same
    // palette.
    val palette = LocalBrandPalette.current
    // The same 600dp smallest-width rule as the detail screens; here it only chooses 16dp or 22dp
    // of horizontal padding.
    val isCompact = LocalConfiguration.current.smallestScreenWidthDp < 600
    // Remembered so it stays stable across recompositions; no press indication is drawn.
    val interactionSource = remember { MutableInteractionSource() }

    // Padding comes after clickable, so the padded margin is part of the tap area; the gradient
    // blends the elevated surface into accentDeep, which is more opaque in dark mode.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(BrandShape.card)
            .background(
                Brush.horizontalGradient(
                    listOf(
                        palette.elevatedSurface,
                        palette.accentDeep.copy(alpha = if (palette.isDark) 0.72f else 0.54f),
                    ),
                ),
            )
            .border(1.dp, palette.accent.copy(alpha = 0.24f), BrandShape.card)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            )
            .padding(horizontal = if (isCompact) 16.dp else 22.dp, vertical = 20.dp)
            .testTag("ai.design.learning.entry"),
    ) {
        // Measures the width left after the outer padding, independently of isCompact. Inside
        // AiDesignCenteredContent on a 411dp screen that is 411 − 32 − 32 = 347dp, so the narrow
        // layout is used.
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            // Below 520dp, the tile, gaps and pill shrink and the summary and pill label are
            // shortened or dropped.
            val isNarrow = maxWidth < 520.dp
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(if (isNarrow) 10.dp else 18.dp),
            ) {
                // The icon tile is 40dp with a 15dp corner when narrow and 54dp with a 17dp corner
                // otherwise; its accent tint is stronger in dark mode.
                Box(
                    modifier = Modifier
                        .size(if (isNarrow) 40.dp else 54.dp)
                        .clip(RoundedCornerShape(if (isNarrow) 15.dp else 17.dp))
                        .background(palette.accent.copy(alpha = if (palette.isDark) 0.18f else 0.12f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Outlined.PlayCircleOutline,
                        contentDescription = null,
                        modifier = Modifier.size(if (isNarrow) 25.dp else 28.dp),
                        tint = palette.accent,
                    )
                }

                // weight(1f) gives the text column all leftover width, so the tile and the arrow
                // pill keep their natural sizes at the ends of the row.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(5.dp),
                ) {
                    Text(
                        text = "AI LEARNING",
                        color = palette.accent,
                        style = MaterialTheme.typography.labelMedium,
                    )
                    // LineBreak.Heading balances line lengths when the title wraps in a tight
                    // column.
                    Text(
                        text = "AI 学习中心",
                        color = palette.primaryText,
                        style = MaterialTheme.typography.titleLarge.copy(lineBreak = LineBreak.Heading),
                        modifier = Modifier.testTag("ai.design.learning.title"),
                    )
                    // Narrow widths get a short phrase in place of the full sentence, which would
                    // wrap into several lines.
                    Text(
                        text = if (isNarrow) {
                            "AI 出图与汇报课程"
                        } else {
                            "先掌握 AI 出图与交互式汇报，再开始方案创作"
                        },
                        color = palette.secondaryText,
                        style = MaterialTheme.typography.bodySmall.copy(lineBreak = LineBreak.Heading),
                        modifier = Modifier.testTag("ai.design.learning.summary"),
                    )
                }

                Row(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(palette.surface.copy(alpha = 0.74f))
                        .padding(horizontal = if (isNarrow) 8.dp else 14.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(7.dp),
                ) {
                    // When narrow, the pill keeps only the arrow, and 8dp of horizontal padding
                    // replaces 14dp.
                    if (!isNarrow) {
                        Text(
                            text = "查看学习课程",
                            color = palette.primaryText,
                            style = MaterialTheme.typography.labelLarge,
                        )
                    }
                    // The only element in the banner with a content description, so it still
                    // labels the action when the pill text is hidden.
                    Icon(
                        imageVector = Icons.AutoMirrored.Outlined.ArrowForward,
                        contentDescription = "进入 AI 学习中心",
                        modifier = Modifier.size(17.dp),
                        tint = palette.accent,
                    )
                }
            }
        }
    }
}

/**
 * One card per integration: the visual style picks the gradient, the backdrop motif, the icon and
 * the test-tag suffix, and the button passes the tool's name and url to onOpen.
 */
@Composable
fun AiIntegrationCard(
    item: AiIntegration,
    onOpen: (title: String, url: String) -> Unit,
    modifier: Modifier = Modifier
) {
    val palette = LocalBrandPalette.current
    // Card backdrop gradient depends on the integration's visual style
    val brush = when (item.visualStyle) {
        // The when expression must be exhaustive, so a new visual style needs a branch here, in
        // the icon selection below and in AiIntegrationCardBackground.
        AiIntegrationVisualStyle.DREAMER -> Brush.linearGradient(
            listOf(
                palette.elevatedSurface,
                palette.accentDeep.copy(alpha = if (palette.isDark) 0.62f else 0.48f)
            )
        )
        // A three-stop gradient that starts and ends on elevatedSurface, so only the middle shifts
        // toward the surface colour.
        AiIntegrationVisualStyle.PAI -> Brush.linearGradient(
            listOf(palette.elevatedSurface, palette.surface, palette.elevatedSurface)
        )
        // Unlike the other styles, the second colour here is a literal ARGB value, with one for
        // dark mode and one for light.
        AiIntegrationVisualStyle.KU -> Brush.linearGradient(
            listOf(
                palette.elevatedSurface,
                Color(if (palette.isDark) 0xFF27372F else 0xFFDAE2D5)
            )
        )
    }
    // Tags are built from the lower-cased style name, for example DREAMER gives
    // ai.design.integration.dreamer. The solid elevatedSurface is painted under the brush, so
    // translucent gradient stops sit on an opaque base.
    Box(modifier = modifier
        .fillMaxWidth()
        .heightIn(min = 320.dp)
        .testTag("ai.design.integration.${item.visualStyle.name.lowercase()}")
        .clip(BrandShape.card)
        .background(palette.elevatedSurface)
        .background(brush)
        .border(1.dp, palette.hairline, BrandShape.card)) {
        // matchParentSize sizes the canvas to the Box after the Column is measured, so the
        // backdrop never makes the card larger; it is declared first, so it draws behind the text.
        AiIntegrationCardBackground(item.visualStyle, Modifier.matchParentSize())
        // The 320dp minimum is repeated here so the Column itself is tall enough for the Spacer's
        // weight to push the button down.
        Column(
            Modifier
                .fillMaxWidth()
                .heightIn(min = 320.dp)
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Box(
                Modifier
                    .size(52.dp)
                    .background(palette.surface.copy(alpha = if (palette.isDark) .86f else .76f), CircleShape)
                    .border(1.dp, palette.hairline, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // The icon comes from the same style switch as the gradient, so style, colours and
                // symbol always change together.
                Icon(
                    when (item.visualStyle) {
                        AiIntegrationVisualStyle.DREAMER -> Icons.Outlined.ViewInAr
                        AiIntegrationVisualStyle.PAI -> Icons.Outlined.Architecture
                        AiIntegrationVisualStyle.KU -> Icons.Outlined.Chair
                    }, contentDescription = null, tint = palette.accent, modifier = Modifier.size(27.dp)
                )
            }
            Text(
                item.name,
                style = MaterialTheme.typography.headlineLarge,
                color = palette.primaryText,
                modifier = Modifier.testTag("ai.design.integration.${item.visualStyle.name.lowercase()}.title")
            )
            Text(item.subtitle, style = MaterialTheme.typography.labelLarge, color = palette.accent)
            Text(
                item.description,
                style = MaterialTheme.typography.bodyMedium.copy(lineBreak = LineBreak.Heading),
                color = palette.secondaryText,
                modifier = Modifier.testTag("ai.design.integration.${item.visualStyle.name.lowercase()}.description")
            )
            // Takes the Column's leftover height, so with a short description the button still
            // sits at the bottom of the 320dp card.
            Spacer(Modifier.weight(1f))
            // The tool name is passed as the first argument, which AiDesignCenteredContent
            // forwards as the title of the page that opens.
            Button(
                onClick = { onOpen(item.name, item.url) },
                colors = ButtonDefaults.buttonColors(containerColor = palette.accent),
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp)
                    .testTag("ai.design.integration.${item.visualStyle.name.lowercase()}.action")
            ) {
                // The label repeats the tool name, so each card's button text is different.
                Text("在 App 内进入 ${item.name}")
                Spacer(Modifier.width(8.dp))
                Icon(Icons.AutoMirrored.Outlined.ArrowForward, null, Modifier.size(17.dp))
            }
        }
    }
}

// Decorative backdrop behind an AI integration card, one motif per visual style.
@Composable
private fun AiIntegrationCardBackground(
    style: AiIntegrationVisualStyle,
    modifier: Modifier = Modifier
) {
    // Read here because a composition local cannot be read inside the Canvas draw lambda, which is
    // not composable.
    val palette = LocalBrandPalette.current
    Canvas(modifier = modifier) {
    when (style) {
        AiIntegrationVisualStyle.DREAMER -> {
            val light = !palette.isDark
            // The halo sits near the top-right corner and its radius is 72% of the longer side; a
            // 360×320 card gives its centre at (302.4, 32) and a radius of 259.2.
            val halo = Offset(size.width * 0.84f, size.height * 0.10f)
            val haloRadius = maxOf(size.width, size.height) * 0.72f
            // The gradient fades to transparent exactly at the circle's radius, so the circle has
            // no visible edge.
            drawCircle(
                brush = Brush.radialGradient(
                    listOf(palette.accent.copy(alpha = if (light) 0.15f else 0.22f), Color.Transparent),
                    center = halo,
                    radius = haloRadius
                ),
                radius = haloRadius,
                center = halo
            )
            // Each ring is inset by a further 8.5% and shrinks by twice its inset, which keeps the
            // three arcs concentric. For a smaller side of 320, curveSize is 345.6 and the insets
            // are 0, 29.4 and 58.8; the rings start above the top edge, and the card's clip hides
            // that overflow.
            val curveSize = minOf(size.width, size.height) * 1.08f
            repeat(3) { i ->
                val inset = i * curveSize * 0.085f
                // Alpha falls for each inner ring, to 0.18, 0.145 and 0.11 in dark mode and 0.13,
                // 0.105 and 0.08 in light mode.
                drawArc(
                    color = palette.accent.copy(alpha = if (palette.isDark) 0.18f - i * 0.035f else 0.13f - i * 0.025f),
                    startAngle = 105f,
                    sweepAngle = 150f,
                    useCenter = false,
                    topLeft = Offset(size.width - curveSize + inset, -curveSize * 0.38f + inset),
                    size = Size(curveSize - inset * 2, curveSize - inset * 2),
                    style = Stroke(width = 1.dp.toPx())
                )
            }
        }

        AiIntegrationVisualStyle.PAI -> {
            val grid = palette.accent.copy(alpha = if (palette.isDark) 0.075f else 0.065f)
            // The 8 vertical lines at (i + 1)/9 of the width split it into 9 equal columns, and no
            // line is drawn on either edge.
            repeat(8) { i ->
                val x = size.width * (i + 1) / 9f
                drawLine(grid, Offset(x, 0f), Offset(x, size.height), strokeWidth = 1.dp.toPx())
            }
            // In the same way, the 5 horizontal lines at (i + 1)/6 of the height split it into 6
            // rows.
            repeat(5) { i ->
                val y = size.height * (i + 1) / 6f
                drawLine(grid, Offset(0f, y), Offset(size.width, y), strokeWidth = 1.dp.toPx())
            }
            val circuit = palette.accent.copy(alpha = if (palette.isDark) 0.30f else 0.22f)
            // The two strokes below cross at this point, the horizontal one from 57% to 94% of the
            // width and the vertical one from 8% to 38% of the height, and a 2dp dot marks the
            // crossing.
            val junction = Offset(size.width * 0.76f, size.height * 0.22f)
            drawLine(
                circuit,
                Offset(size.width * 0.57f, size.height * 0.22f),
                Offset(size.width * 0.94f, size.height * 0.22f),
                strokeWidth = 1.dp.toPx()
            )
            drawLine(
                circuit,
                Offset(size.width * 0.76f, size.height * 0.08f),
                Offset(size.width * 0.76f, size.height * 0.38f),
                strokeWidth = 1.dp.toPx()
            )
            drawCircle(
                palette.accent.copy(alpha = if (palette.isDark) 0.52f else 0.42f),
                radius = 2.dp.toPx(),
                center = junction
            )
        }

        AiIntegrationVisualStyle.KU -> {
            // Two square outlines of 52% of the smaller side, the second shifted up and left by
            // 0.16 of that size. With a 360×320 card, form is 166.4 and the first square starts at
            // (268.5, 213.5), running past the right and bottom edges, where the card clip cuts it
            // off.
            val form = minOf(size.width, size.height) * 0.52f
            repeat(2) { i ->
                drawRect(
                    color = palette.primaryText.copy(alpha = if (palette.isDark) 0.09f else 0.06f),
                    topLeft = Offset(size.width - form * (0.55f + i * 0.16f), size.height - form * (0.64f + i * 0.16f)),
                    size = Size(form, form),
                    style = Stroke(width = 1.dp.toPx())
                )
            }
        }
    }
    }
}

/**
 * The top bar stays fixed while only the content below it scrolls; website taps pass through to
 * onOpenWebsite unchanged.
 */
@Composable
/** AI 设计入口导航页。 */
fun AiDesignScreen(
    onBack: () -> Unit,
    onOpenWebsite: (String, String) -> Unit,
    onOpenLearningCenter: () -> Unit,
) {
    val configuration = LocalConfiguration.current
    // Matches the detail screen's rule: 12dp below a 600dp smallest width, 16dp otherwise.
    val contentTopPadding = if (configuration.smallestScreenWidthDp < 600) 12.dp else 16.dp
    BrandPageBackground {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(modifier = Modifier.testTag("ai.design.navigation")) {
                DestinationTopBar(
                    title = "AI 设计",
                    onBack = onBack,
                )
            }
            // verticalScroll hands the content an unbounded maximum height, which is why the cards
            // size themselves with minimum heights, not fixed ones.
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
            ) {
                // The 32dp bottom padding keeps the last card clear of the screen's bottom edge
                // when scrolled to the end.
                AiDesignCenteredContent(
                    presentation = SubPageContentPresentation(
                        topPadding = contentTopPadding,
                        bottomPadding = 32.dp,
                    ),
                    onOpenLearningCenter = onOpenLearningCenter,
                    onOpenWebsite = onOpenWebsite,
                )
            }
        }
    }
}

/** Top and bottom padding of a sub-page's content, which the page's top bar and size decide. */
internal data class SubPageContentPresentation(
    val topPadding: Dp,
    val bottomPadding: Dp,
)

/**
 * The AI learning entry, then one card per design tool, centred and at most 960dp wide. A tool
 * opens in the in-app browser with its name as the title.
 */
@Composable
private fun AiDesignCenteredContent(
    presentation: SubPageContentPresentation,
    onOpenLearningCenter: () -> Unit,
    onOpenWebsite: (String, String) -> Unit,
) {
    /**
     * TopCenter centres the width-capped column; on a 1200dp-wide screen that leaves 120dp on each
     * side.
     */
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
        // widthIn comes before fillMaxWidth, so the column fills the width only up to 960dp, and
        // the 16dp side padding is inside that limit.
        Column(
            modifier = Modifier
                .widthIn(max = 960.dp)
                .fillMaxWidth()
                .padding(start = 16.dp, top = presentation.topPadding, end = 16.dp, bottom = presentation.bottomPadding),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            AiLearningCenterEntry(onClick = onOpenLearningCenter)
            // Cards follow the order of the list and each uses the default modifier, so all of
            // them are full width with the same spacing.
            AI_DESIGN_INTEGRATIONS.forEach { AiIntegrationCard(item = it, onOpen = onOpenWebsite) }
        }
    }
}
