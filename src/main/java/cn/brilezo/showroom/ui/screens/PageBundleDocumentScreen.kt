/*
 * Loads a page bundle's manifest off the main thread and shows a loading, error or reader state,
 * with retry bumping a saved key that restarts the load. The reader builds one asset loader per
 * bundle and manifest, closes it when it leaves composition, and picks spreads or single pages
 * from the viewport size. The reading position is held as a canonical page index: a collector
 * writes it from the pager, and a fresh pager reads it whenever the layout switches. Each
 * displayed page shows its thumbnail and then its full image, and the filmstrip below scrolls the
 * pager to a chosen spread.
 */
package cn.brilezo.showroom.ui.screens

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.model.DocumentSource
import cn.brilezo.showroom.model.PageBundleFormat
import cn.brilezo.showroom.model.PageBundleManifest
import cn.brilezo.showroom.model.PageBundlePage
import cn.brilezo.showroom.model.PageBundleLayout
import cn.brilezo.showroom.model.PageBundlePaging
import cn.brilezo.showroom.model.PresentationDocument
import cn.brilezo.showroom.services.LocalPabloContent
import cn.brilezo.showroom.services.PageBundleAssetLoader
import cn.brilezo.showroom.ui.components.DestinationTopBar
import cn.brilezo.showroom.ui.theme.LocalBrandPalette
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A page bundle: paged images (a remote bundle first, else the bundled assets) with a filmstrip of
 * spreads and two-finger zoom.
 */
@Composable
internal fun PageBundleDocumentScreen(
    document: PresentationDocument,
    bundle: DocumentSource.PageBundle,
    onBack: () -> Unit,
) {
    // Read here, during composition, so the IO block below can use it without touching the
    // composition local.
    val context = LocalContext.current
    // Saved per document id, so it survives rotation, and a different document starts again from
    // 0; bumping it is what makes the retry button reload.
    var retryKey by rememberSaveable(document.id) { mutableIntStateOf(0) }
    // The producer restarts whenever the document id, the bundle or retryKey changes. It sets
    // Loading again first, so a retry after an error shows the spinner instead of the old error
    // while the IO work runs.
    val state by produceState<PageBundleLoadState>(PageBundleLoadState.Loading, document.id, bundle, retryKey) {
        value = PageBundleLoadState.Loading
        value = withContext(Dispatchers.IO) { loadBundleState(context, bundle, document) }
    }
    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .navigationBarsPadding(),
    ) {
        DestinationTopBar(
            title = document.title,
            onBack = onBack,
            actions = { DocumentAccessBadge(access = document.access, compact = true) },
        )
        // Binding the delegated state to a local lets the Error and Ready branches smart-cast it.
        when (val current = state) {
            PageBundleLoadState.Loading -> DocumentLoadingState()
            is PageBundleLoadState.Error -> DocumentErrorState(current.message) { retryKey++ }
            is PageBundleLoadState.Ready -> PageBundleReader(bundle, current.manifest)
        }
    }
}

@Composable
private fun PageBundleReader(bundle: DocumentSource.PageBundle, manifest: PageBundleManifest) {
    val context = LocalContext.current
    val content = LocalPabloContent.current
    // One loader per bundle, manifest and content; a change in any of them builds a new loader,
    // and the DisposableEffect keyed on it closes the old one.
    val loader = remember(bundle, manifest, content) { PageBundleAssetLoader(context, bundle, manifest, content) }
    DisposableEffect(loader) {
        onDispose { loader.close() }
    }
    // The reading position is kept as a canonical page, so a rotation that switches between spreads
    // and single pages opens on the same page.
    // It starts on the first spread's page: the front cover (canonical 0 is the back cover).
    val canonicalAnchor = rememberSaveable(manifest.id) {
        mutableIntStateOf(PageBundlePaging.canonicalIndex(manifest, PageBundleLayout.SPREAD, 0))
    }
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // maxWidth and maxHeight are in dp and are truncated to whole numbers; a rotation
        // recomposes here and may yield the other layout.
        val layout = PageBundlePaging.layoutForViewport(manifest, maxWidth.value.toInt(), maxHeight.value.toInt())
        // The page count belongs to the layout, so it is recomputed together with it and used by
        // the pager, the progress text and the prefetch.
        val pageCount = PageBundlePaging.displayCount(manifest, layout)
        // Keyed on the layout, so a switch opens a new pager on the anchor instead of keeping (or
        // restoring) a display index of the other layout.
        val pagerState = key(layout) {
            rememberPagerState(
                initialPage = PageBundlePaging.displayIndexFromCanonical(manifest, layout, canonicalAnchor.intValue),
            ) { pageCount }
        }
        val scope = rememberCoroutineScope()
        // CanonicalPageCollector: each settled page resolves relative to the previous anchor.
        LaunchedEffect(pagerState, layout) {
            // The effect restarts with each new pager or layout, so no collector keeps converting
            // display indexes of an old layout; snapshotFlow emits only when currentPage changes.
            snapshotFlow { pagerState.currentPage }.collect { value ->
                canonicalAnchor.intValue = PageBundlePaging.canonicalIndex(manifest, layout, value, canonicalAnchor.intValue)
            }
        }
        // Keyed on the current page, so each page change cancels the prefetch for the previous
        // page and starts one around the new one, on the IO dispatcher.
        LaunchedEffect(pagerState.currentPage, layout) {
            withContext(Dispatchers.IO) {
                prefetchNeighbourPages(pagerState.currentPage, pageCount, loader, manifest, layout)
            }
        }
        // The page is clamped into the display range before the lookup, and its spread index marks
        // which filmstrip frame is drawn as selected.
        val currentSpread = PageBundlePaging.pageAt(manifest, layout, pagerState.currentPage.coerceIn(0, pageCount - 1)).spreadIndex
        Column(Modifier.fillMaxSize()) {
            // Pages are keyed by display index; since a layout switch builds a new pager, an index
            // never has to stand for a page of the other layout.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .testTag("reader.pager"),
                key = { it },
            ) { displayIndex ->
                BundlePage(loader, PageBundlePaging.pageAt(manifest, layout, displayIndex), "第 ${displayIndex + 1} 页")
            }
            // One-based, so display index 2 of 10 pages reads "3 / 10".
            Text(
                "${pagerState.currentPage + 1} / $pageCount",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(vertical = 6.dp)
                    .testTag("reader.progress"),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium,
            )
            // The filmstrip always has one frame per spread of the manifest, whatever the current
            // layout; in single-page layout a frame still stands for a whole spread.
            LazyRow(
                modifier = Modifier.fillMaxWidth().testTag("reader.filmstrip"),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Selecting a frame runs the scroll in the composition's scope, so it is cancelled
                // if the reader leaves composition mid-scroll.
                items((0 until manifest.spreadCount).toList(), key = { it }) { spreadIndex ->
                    FilmstripFrame(
                        spreadIndex = spreadIndex,
                        selected = spreadIndex == currentSpread,
                        format = manifest.format,
                        loader = loader,
                        onSelect = { scope.launch { scrollToSpread(pagerState, manifest, layout, spreadIndex) } },
                    )
                }
            }
        }
    }
}

/**
 * One displayed page: the thumbnail shows first, then the full page; a failed full page keeps the
 * thumbnail when the error allows it.
 */
@Composable
private fun BundlePage(loader: PageBundleAssetLoader, page: PageBundlePage, contentDescription: String) {
    // Not saveable: a retry count only matters while this page is composed.
    var retryKey by remember(page) { mutableIntStateOf(0) }
    // All four states are keyed on the page and the retry count, so a retry drops both bitmaps,
    // the denial flag and the message, and the page starts again from the loading canvas.
    val thumbnail = remember(page, retryKey) { mutableStateOf<Bitmap?>(null) }
    val fullPage = remember(page, retryKey) { mutableStateOf<Bitmap?>(null) }
    val previewDenied = remember(page, retryKey) { mutableStateOf(false) }
    val errorMessage = remember(page, retryKey) { mutableStateOf<String?>(null) }
    // The loads write their results into the four states above; the effect restarts for a new
    // loader, a new page or a retry.
    LaunchedEffect(loader, page, retryKey) {
        launchBundlePageLoads(thumbnail, fullPage, loader, page, previewDenied, allowStalePreview = true, errorMessage)
    }
    // The full page replaces the thumbnail as soon as it arrives; until then the thumbnail, if
    // any, is shown.
    val bitmap = fullPage.value ?: thumbnail.value
    // Order matters: an error with an image on screen is a preview error, an error with nothing to
    // show is a full error, and no image and no error means still loading.
    val feedback = when {
        errorMessage.value != null && bitmap != null -> PageBundleFeedback.PreviewError
        errorMessage.value != null -> PageBundleFeedback.Error
        bitmap == null -> PageBundleFeedback.LoadingCanvas
        else -> PageBundleFeedback.None
    }
    Box(Modifier.fillMaxSize().padding(12.dp), contentAlignment = Alignment.Center) {
        bitmap?.let { ZoomablePdfPage(it, contentDescription, Modifier.fillMaxSize()) }
        when (feedback) {
            PageBundleFeedback.LoadingCanvas -> CircularProgressIndicator()
            // A full error sits in the centre of the empty page; a preview error sits at the
            // bottom, so the retained image stays readable above it.
            PageBundleFeedback.PreviewError, PageBundleFeedback.Error -> Column(
                Modifier.align(if (feedback == PageBundleFeedback.Error) Alignment.Center else Alignment.BottomCenter),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(errorMessage.value.orEmpty(), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                // Bumping the count resets this page's states and restarts its loads.
                TextButton(onClick = { retryKey++ }) { Text("重试", color = LocalBrandPalette.current.accent) }
            }
            PageBundleFeedback.None -> Unit
        }
    }
}

@Composable
private fun FilmstripFrame(
    spreadIndex: Int,
    selected: Boolean,
    format: PageBundleFormat,
    loader: PageBundleAssetLoader,
    onSelect: () -> Unit,
) {
    val palette = LocalBrandPalette.current
    // Keyed on the loader and the spread, and null until the thumbnail loads, so the frame shows
    // only its surface colour until then, or if the result is null.
    val thumbnail by produceState<Bitmap?>(null, loader, spreadIndex) {
        value = withContext(Dispatchers.IO) { loadFilmstripThumbnail(loader, spreadIndex) }
    }
    // Print spreads are two pages wide; single pages keep a portrait frame.
    val width = if (format == PageBundleFormat.PRINT_SPREADS) 96.dp else 52.dp
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Clipping comes before the border, background and click, so all of them, including the
        // ripple, follow the rounded corners; the selected frame gets a thicker accent border.
        Box(
            Modifier
                .size(width = width, height = 68.dp)
                .clip(RoundedCornerShape(6.dp))
                .border(if (selected) 2.dp else 1.dp, if (selected) palette.accent else palette.hairline, RoundedCornerShape(6.dp))
                .background(palette.surface)
                .clickable(onClick = onSelect)
                .testTag("reader.filmstrip.$spreadIndex"),
        ) {
            thumbnail?.let {
                Image(it.asImageBitmap(), contentDescription = null, contentScale = ContentScale.Fit, modifier = Modifier.fillMaxSize())
            }
        }
        // Spread numbers are one-based, matching the pager's progress text.
        Text(
            "${spreadIndex + 1}",
            color = if (selected) palette.accent else palette.secondaryText,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/**
 * Read errors (a page missing from the bundle or the network) may keep a stale preview on screen;
 * an error in the bundle itself may not.
 */
internal fun mayRetainReaderPreview(error: Throwable): Boolean = error is IOException

/**
 * IOException is checked first, so network and missing-page reads always get the network message.
 * Any other exception shows its own localized message, unless that message is null or blank, in
 * which case a generic message is shown.
 */
internal fun Throwable.readableBundleMessage(): String = when (this) {
    is IOException -> "资料页面读取失败，请检查网络后重试。"
    is SecurityException -> "当前账号无权阅览这份资料。"
    else -> localizedMessage?.takeIf(String::isNotBlank) ?: "资料暂时无法打开，请稍后重试。"
}
