package cn.brilezo.showroom.ui.screens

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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowOutward
import androidx.compose.material.icons.outlined.GridView
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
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
 * These URLs are the entry points the AI_DESIGN_INTEGRATIONS cards open; the list shows them in
 * its own order, not this declaration order.
 */
const val DREAMER_DESIGN_URL = "https://xr.3vjia.com/dreamer/"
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
 * Passes every argument through unchanged. Callers without loading or action handling may omit
 * state, which gets a fresh ContentLoadState, and onAction, which does nothing.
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
    val palette = LocalBrandPalette.current
    // Remembered so the same source survives recomposition. With indication set to null, a press
    // shows no ripple or highlight.
    val interactionSource = remember { MutableInteractionSource() }
    // Clip comes first so the background and the edge-to-edge cover image are cut to the card
    // shape. The click handler passes only the series id to the caller.
    Column(
        modifier = modifier
            .clip(BrandShape.card)
            .background(palette.elevatedSurface)
            .border(1.dp, palette.hairline, BrandShape.card)
            .clickable(interactionSource = interactionSource, indication = null, onClick = { onClick(series.id) }),
    ) {
        // A fixed height with Crop keeps every card's image the same size, whatever the source
        // aspect ratio.
        PabloProductImage(product = series, modifier = Modifier.fillMaxWidth().height(230.dp), scale = ContentScale.Crop)
        Column(modifier = Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // uppercase() is locale-invariant, so the label does not change with the device
                // language.
                Text(
                    text = series.category.uppercase(),
                    color = palette.accent,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.6.sp,
                )
                // Decorative only. A null description keeps screen readers on the text.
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

@Composable
fun ProductDetailScreen(
    experience: BrandExperience,
    productId: String,
    onBack: () -> Unit,
    state: ContentLoadState = ContentLoadState(),
    onRetry: () -> Unit = {},
) {
    // On duplicate ids the first match wins.
    val product = experience.products.firstOrNull { it.id == productId }
    // smallestScreenWidthDp does not change on rotation, so the padding stays the same in both
    // orientations.
    val compact = LocalConfiguration.current.smallestScreenWidthDp < 600
    val contentTopPadding = if (compact) 12.dp else 16.dp
    BrandPageBackground {
        Column(Modifier.fillMaxSize().testTag("product.detail.screen"), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Box(Modifier.testTag("product.detail.navigation"), contentAlignment = Alignment.TopStart) {
                // A fixed title stands in until a product matches.
                DestinationTopBar(product?.title ?: "产品详情", onBack)
            }
            // The loader and error only replace the page while no product matches; once one is
            // found, the load state and retry go down with it, so a failed refresh does not hide
            // content already shown.
            if (product == null && state.loading) {
                ContentLoadingPlaceholder(Modifier.fillMaxWidth().padding(24.dp))
            } else if (product == null && state.error) {
                ContentLoadFeedback(state, hasContent = false, onRetry = onRetry, modifier = Modifier.padding(24.dp))
            } else if (product == null) {
                EmptyState("未找到产品", "该产品资料可能已经更新，请返回产品中心重新选择。", Icons.Outlined.GridView, Modifier.padding(24.dp))
            } else BoxWithConstraints(Modifier.fillMaxSize()) {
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
 * Cover cards use 4:3, so 400dp wide gives 300dp tall; every other product uses the fixed
 * 1.4150944 ratio.
 */
fun productDetailImageRatio(product: ProductSeries): Float = if (pabloCatalogCardUsesCover(product)) 4f / 3f else 1.4150944f

// Keeps only displayable media roles whose image and thumbnail URLs both validate, ordered by sortOrder.
fun pabloBirkleyDetailMedia(media: List<PabloBirkleyProductMedia>): List<PabloBirkleyProductMedia> =
    media
        .filter {
            // sortedBy is stable, so items with equal sortOrder keep their input order.
            it.role in setOf("hero", "gallery", "swatch", "style") &&
                PabloProductImagePolicy.validatedUrlOrNull(it.imageUrl) != null &&
                PabloProductImagePolicy.validatedUrlOrNull(it.thumbnailUrl) != null
        }
        .sortedBy { it.sortOrder }

@Composable
private fun BoxWithConstraintsScope.ProductDetailBoxContent(
    product: ProductSeries,
    contentTopPadding: Dp,
    loadState: ContentLoadState,
    onRetry: () -> Unit,
) {
    // Width and height come from the enclosing constraints, so the detail layout follows the
    // space actually given.
    PabloProductDetailContent(
        product = product,
        widthDp = maxWidth,
        viewportHeightDp = maxHeight,
        topPadding = contentTopPadding,
    )
    // Declared after the content so it draws on top, pinned to the bottom edge.
    ContentRefreshNotice(
        state = loadState,
        onRetry = onRetry,
        modifier = Modifier.align(Alignment.BottomCenter),
    )
}

/**
 * Callers may pass their own state to scroll the rail from outside; otherwise one is remembered
 * here.
 */
@Composable
fun PabloBirkleyMediaRail(
    media: List<PabloBirkleyProductMedia>,
    selectedIndex: Int,
    productTitle: String,
    onSelect: (Int) -> Unit,
    state: LazyListState = rememberLazyListState(),
) {
    // Read once, outside the lazy scope, and passed to every item.
    val palette = LocalBrandPalette.current
    LazyRow(
        modifier = Modifier.testTag("product.detail.media.rail"),
        state = state,
        contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The element is ignored; each item gets the whole list and its index, so it can compare
        // against selectedIndex and report that index through onSelect.
        itemsIndexed(media) { index, _ ->
            PabloBirkleyMediaRailItem(media, index, selectedIndex, palette, onSelect, productTitle)
        }
    }
}

@Composable
internal fun CaseGalleryScreen(repository: PabloCaseGalleryRepository, onBack: () -> Unit, onCase: (String, String) -> Unit) = PabloCaseGalleryScreen(repository, onBack, onCase)

@Composable
internal fun GalleryCard(
    pc: ProjectCase,
    modifier: Modifier = Modifier,
    onOpen: (String) -> Unit,
) {
    val interaction = remember { MutableInteractionSource() }
    // Click handler is kept across recompositions until the callback or the case changes.
    val open = remember(onOpen, pc) { { onOpen(pc.id) } }
    Box(
        modifier = modifier
            .height(300.dp)
            .clip(BrandShape.card)
            .clickable(interactionSource = interaction, indication = null, onClick = open),
        contentAlignment = Alignment.TopStart,
    ) {
        PabloProjectImage(pc, modifier = Modifier.fillMaxSize(), scale = ContentScale.Crop)
        // The gradient runs from clear at the top to 88% black at the bottom, so the white text
        // placed at BottomStart stays readable over any image.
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
        Column(
            Modifier.align(Alignment.BottomStart).padding(20.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Text(
                pc.title,
                style = MaterialTheme.typography.headlineLarge,
                color = Color.White,
            )
            // For example, style "Modern" and space "Kitchen" give "Modern · Kitchen".
            Text(
                "${pc.style} · ${pc.space}",
                style = MaterialTheme.typography.bodySmall,
                color = Color.White.copy(alpha = 0.7f),
            )
        }
        // The icon is decorative, so screen readers skip it; the whole card handles the click.
        Icon(
            Icons.Outlined.ArrowOutward,
            contentDescription = null,
            tint = Color.White,
            modifier = Modifier.align(Alignment.TopEnd).padding(18.dp),
        )
    }
}

@Composable
internal fun CaseDetailScreen(
    experience: BrandExperience,
    caseGalleryRepository: PabloCaseGalleryRepository,
    caseId: String,
    remotePlaylistPageUrl: String?,
    onBack: () -> Unit,
) {
    // If several cases share an id, the first one in the list is used.
    val localCase = experience.cases.find { it.id == caseId }
    // A case missing from the local list always goes to the remote screen, even when the page URL
    // is null.
    if (localCase == null) {
        PabloRemoteCaseDetailScreen(
            caseGalleryRepository = caseGalleryRepository,
            caseId = caseId,
            remotePlaylistPageUrl = remotePlaylistPageUrl,
            onBack = onBack,
        )
    } else {
        val pageUrl = remotePlaylistPageUrl
        // A non-blank remote page URL takes priority even when the case exists locally, so the
        // remote screen shows it; a blank URL counts the same as null.
        if (pageUrl.isNullOrBlank()) {
            PabloCaseDetailScreen(pc = localCase, onBack = onBack)
        } else {
            PabloRemoteCaseDetailScreen(
                caseGalleryRepository = caseGalleryRepository,
                caseId = caseId,
                remotePlaylistPageUrl = pageUrl,
                onBack = onBack,
            )
        }
    }
}
