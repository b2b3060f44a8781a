/*
 * Renders the two case detail screens: one for a bundled ProjectCase, and one for a catalogue case
 * looked up by id. The bundled path hands the case to a width-aware lazy column that holds an
 * image pager with page dots, followed by the case's copy. The remote path gets the catalogue
 * state from rememberCaseCatalogUiState, which takes a retry counter. It then shows one of four
 * things: a loading state, a failure state, a not-found state, or a pager over the case's
 * category. That pager reports its current page back through onActiveItemChanged, and the saved id
 * sets the top bar title, so the title and the visible image stay in step.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCatalog
import cn.brilezo.showroom.casegallery.PabloCaseGalleryItem
import cn.brilezo.showroom.casegallery.PabloCaseGalleryRepository
import cn.brilezo.showroom.model.ProjectCase
import cn.brilezo.showroom.ui.components.BrandPageBackground
import cn.brilezo.showroom.ui.components.ContentEmptyState
import cn.brilezo.showroom.ui.components.ContentLoadingState
import cn.brilezo.showroom.ui.components.DestinationHeader
import cn.brilezo.showroom.ui.components.DestinationTopBar
import cn.brilezo.showroom.ui.components.EmptyState
import cn.brilezo.showroom.ui.components.PabloProjectImage
import cn.brilezo.showroom.ui.theme.BrandPalette
import cn.brilezo.showroom.ui.theme.BrandShape
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

/** A bundled case (model): its images and copy. */
@Composable
internal fun PabloCaseDetailScreen(projectCase: ProjectCase, onBack: () -> Unit) {
    // The palette is read once here and passed down explicitly to the focus layer and its
    // children.
    val palette = LocalBrandPalette.current
    BrandPageBackground {
        Column(modifier = Modifier.fillMaxSize()) {
            DestinationTopBar(title = projectCase.title, onBack = onBack)
            // BoxWithConstraints supplies the maxWidth that the focus layer uses to choose between
            // the narrow and the wide layout.
            BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                PabloCaseDetailFocusLayer(palette, projectCase)
            }
        }
    }
}

/**
 * A case of the showroom catalogue, by id. categoryId is, from the route, the gallery
 * category the case was opened in: the pager pages through that category's cases, starting at
 * this one. An id the catalogue doesn't hold shows a not-found state.
 */
@Composable
internal fun PabloRemoteCaseDetailScreen(
    caseGalleryRepository: PabloCaseGalleryRepository,
    caseId: String,
    categoryId: String?,
    onBack: () -> Unit,
) {
    // This counter is the retry. It is passed to rememberCaseCatalogUiState, and the Failed
    // state's action increments it to ask for a fresh load.
    var loadAttempt by remember { mutableIntStateOf(0) }
    val state = rememberCaseCatalogUiState(caseGalleryRepository, loadAttempt)
    // Follows the pager, so the top bar names the case on screen.
    var activeItemId by rememberSaveable(caseId) { mutableStateOf(caseId) }
    // This is null in every state except Ready, so the lookups below also yield null while loading
    // or after a failure.
    val catalog = (state as? CaseCatalogUiState.Ready)?.catalog
    // If the saved active id is not in the catalogue, this falls back to the route's caseId. While
    // there is no catalogue it stays null, and the title then falls back to the fixed text.
    val activeItem = catalog?.itemsById?.get(activeItemId) ?: catalog?.itemsById?.get(caseId)
    BrandPageBackground {
        Column(modifier = Modifier.fillMaxSize()) {
            DestinationTopBar(title = activeItem?.title ?: "案例详情", onBack = onBack)
            // The branch order matters. Loading and Failed are checked first, and the null-catalog
            // test then catches any other non-Ready state. The not-found test uses the route's
            // caseId, not activeItemId.
            when {
                state is CaseCatalogUiState.Loading -> ContentLoadingState(
                    message = "正在加载案例",
                    modifier = Modifier.padding(horizontal = 24.dp),
                )
                state is CaseCatalogUiState.Failed -> ContentEmptyState(
                    title = "暂时无法加载内容",
                    message = "请检查网络或内容访问权限后重试。",
                    failed = true,
                    onAction = { loadAttempt += 1 },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                )
                // Because of this check, the pager is only reached when caseId exists in the
                // catalogue, so its scoped list is never empty.
                catalog == null || catalog.itemsById[caseId] == null -> EmptyState(
                    title = "未找到案例",
                    message = "案例内容可能已经更新，请返回智慧展厅重新选择。",
                    modifier = Modifier
                        .padding(24.dp)
                        .testTag("case.detail.notFound"),
                )
                else -> PabloRemoteCasePager(
                    catalog = catalog,
                    caseId = caseId,
                    categoryId = categoryId,
                    onActiveItemChanged = { activeItemId = it },
                )
            }
        }
    }
}

/**
 * Pages through a case list inside a black hero frame, with a caption underneath. The caller
 * guarantees that caseId is in the catalogue, which the indexing below relies on.
 */
@Composable
private fun PabloRemoteCasePager(
    catalog: PabloCaseGalleryCatalog,
    caseId: String,
    categoryId: String?,
    onActiveItemChanged: (String) -> Unit,
) {
    val palette = LocalBrandPalette.current
    // The category's cases when it holds this one; otherwise the case alone.
    val scopedItems = remember(catalog, caseId, categoryId) {
        // Example: if the category holds cases a, b and c and caseId is b, the list is [a, b, c].
        // If caseId is d, which that list does not contain, the result is [d]. A null categoryId
        // goes straight to the lone case.
        categoryId?.let(catalog::smartShowroomItemsForCategory)
            ?.takeIf { list -> list.any { it.id == caseId } }
            ?: listOfNotNull(catalog.itemsById[caseId])
    }
    // indexOfFirst returns -1 only when caseId is absent, which the scoping above rules out;
    // coercing to 0 keeps the start page valid regardless. With [a, b, c] and caseId b, the pager
    // opens on page 1.
    val pagerState = rememberPagerState(
        initialPage = scopedItems.indexOfFirst { it.id == caseId }.coerceAtLeast(0),
        pageCount = { scopedItems.size },
    )
    // Keying the effect on scopedItems restarts the collector when the list changes, so it never
    // maps pages against a stale list. snapshotFlow emits the current page first and then each
    // distinct change.
    LaunchedEffect(pagerState, scopedItems) {
        snapshotFlow { pagerState.currentPage }.collect { page ->
            // An out-of-range page is dropped silently.
            scopedItems.getOrNull(page)?.let { onActiveItemChanged(it.id) }
        }
    }
    // Clamping protects the caption from a currentPage beyond the list, for example after
    // scopedItems shrinks. lastIndex is at least 0 here because the list is non-empty.
    val item = scopedItems[pagerState.currentPage.coerceIn(0, scopedItems.lastIndex)]
    Column(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clip(BrandShape.hero)
                .background(Color.Black),
        ) {
            // Keying each page by its case id ties page state to the case rather than to its
            // position. The state description is one-based, so page index 1 of 3 reads as the
            // second of three.
            HorizontalPager(
                state = pagerState,
                key = { page -> scopedItems[page].id },
                modifier = Modifier
                    .fillMaxSize()
                    .testTag("case.detail.pager")
                    .semantics { stateDescription = "第 ${pagerState.currentPage + 1} 幅，共 ${scopedItems.size} 幅" },
            ) { page ->
                val pageItem = scopedItems[page]
                // The whole image, not a crop: this is where a case is seen complete.
                PabloRemoteCaseImage(
                    imageUrl = pageItem.displayUrl,
                    contentDescription = pageItem.title,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier
                        .fillMaxSize()
                        .testTag("case.detail.image.${pageItem.id}"),
                    retryTestTag = "case.detail.retry.${pageItem.id}",
                    showRetryLabel = true,
                    retryImageUrl = pageItem.thumbnailUrl,
                )
            }
        }
        // The caption reads the same currentPage as the pager, so its title and counter change as
        // a swipe settles.
        PabloRemoteCaseCaption(item, pagerState.currentPage, scopedItems.size, palette)
    }
}

/**
 * The title (up to two lines) and the breadcrumb (one line) share the weighted column, which
 * leaves the counter its natural width at the end. page is zero-based and shown one-based, so page
 * 0 of 3 displays "1 / 3".
 */
@Composable
private fun PabloRemoteCaseCaption(item: PabloCaseGalleryItem, page: Int, pageCount: Int, palette: BrandPalette) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(item.title, color = palette.primaryText, style = MaterialTheme.typography.titleMedium, maxLines = 2)
            Text(item.smartShowroomBreadcrumbText(), color = palette.secondaryText, style = MaterialTheme.typography.bodySmall, maxLines = 1)
        }
        Text(
            "${page + 1} / $pageCount",
            modifier = Modifier.testTag("case.detail.count"),
            color = palette.accent,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

@Composable
private fun BoxWithConstraintsScope.PabloCaseDetailFocusLayer(palette: BrandPalette, project: ProjectCase) {
    // Below 700 dp the layout counts as narrow. It then uses 16 dp side padding and a 380 dp
    // image; otherwise it uses 28 dp padding and a 500 dp image.
    val narrow = maxWidth < 700.dp
    LazyColumn(
        modifier = Modifier.fillMaxSize().navigationBarsPadding(),
        contentPadding = PaddingValues(
            start = if (narrow) 16.dp else 28.dp,
            top = 22.dp,
            end = if (narrow) 16.dp else 28.dp,
            bottom = 28.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The fixed keys keep the two items' identity and scroll position stable across
        // recompositions.
        item(key = "detail-image") { PabloCaseDetailImage(palette, project, compact = narrow) }
        item(key = "detail-copy") { PabloCaseDetailCopy(project, palette) }
    }
}

/** The case's images in a pager, with one dot per image. */
@Composable
private fun PabloCaseDetailImage(palette: BrandPalette, project: ProjectCase, compact: Boolean) {
    // No initialPage is given, so the pager opens on the first image. imageCount drives both the
    // page count and the dot row, so they always match.
    val pagerState = rememberPagerState(pageCount = { project.imageCount })
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(if (compact) 380.dp else 500.dp)
            .clip(BrandShape.hero)
            .background(palette.elevatedSurface),
        contentAlignment = Alignment.TopStart,
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxSize()
                .testTag("case.detail.pager"),
        ) { page ->
            PabloProjectImage(project, index = page, modifier = Modifier.fillMaxSize())
        }
        Row(
            Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 16.dp)
                .clip(CircleShape)
                .background(Color.Black.copy(alpha = 0.45f))
                .padding(horizontal = 10.dp, vertical = 7.dp),
            horizontalArrangement = Arrangement.spacedBy(7.dp),
        ) {
            // The selected dot is drawn 8 dp in the accent colour, and the others are 6 dp in
            // translucent white. Because currentPage is state, the dots recompose as the pager
            // moves.
            repeat(project.imageCount) { index ->
                val selected = pagerState.currentPage == index
                Box(
                    modifier = Modifier
                        .size(if (selected) 8.dp else 6.dp)
                        .background(
                            if (selected) palette.accent else Color.White.copy(alpha = 0.55f),
                            CircleShape,
                        ),
                )
            }
        }
    }
}

/** Header, description and the case's tags. */
@Composable
private fun PabloCaseDetailCopy(project: ProjectCase, palette: BrandPalette) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(22.dp),
    ) {
        // The eyebrow joins style and space, and the subtitle states the image count.
        DestinationHeader(
            eyebrow = "${project.style} · ${project.space}",
            title = project.title,
            subtitle = "空间实景 · ${project.imageCount} 张图片",
        )
        // The description width is capped at 780 dp, so lines stay bounded on wide layouts.
        Text(
            project.description,
            modifier = Modifier.widthIn(max = 780.dp),
            color = palette.secondaryText,
            style = MaterialTheme.typography.bodyLarge,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // There are always exactly three tags: the case's style, its space, and one fixed
            // label.
            for (tag in listOf(project.style, project.space, "整家定制")) {
                Text(
                    tag,
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(palette.elevatedSurface)
                        .border(1.dp, palette.hairline, CircleShape)
                        .padding(horizontal = 14.dp, vertical = 9.dp),
                    color = palette.primaryText,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        }
    }
}
