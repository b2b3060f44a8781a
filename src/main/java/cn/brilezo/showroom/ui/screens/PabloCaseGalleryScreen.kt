/*
 * Shows a case catalogue on a dark full-screen stage: rememberCaseCatalogUiState loads it from
 * cache and then from the repository and publishes Loading, Failed or Ready, and
 * PabloCaseGalleryScreen picks a layout for each. A retry raises loadAttempt, which is a key of
 * the load effect and so starts a new load. Once a catalogue is ready, PabloCaseGalleryContent
 * keeps the selected category, the mode, the panel flags and the retained case id in saveable
 * state, derives the item list and the category rails from the catalogue, and routes them to
 * either the exhibition pager or the image wall. PabloRemoteCaseImage loads one image with a retry
 * overlay whose counter starts over for each URL. While the screen is shown the system bars use
 * light icons, and their previous appearance is restored on disposal.
 */
package cn.brilezo.showroom.ui.screens

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.GridView
import androidx.compose.material.icons.outlined.ViewCarousel
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCatalog
import cn.brilezo.showroom.casegallery.PabloCaseGalleryRepository
import cn.brilezo.showroom.ui.components.rememberPabloImageSaveAction
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The stage's accent: the palettes' prominent accent, which reads on the dark stage in both modes. */
internal val ImmersiveCaseAccent = Color(0xFFC99A68)

/** How far a rail tab's pill sits inside the rail's touch height, top and bottom. */
internal val ImmersiveCategoryVisualInset = 4.dp

// The stage is dark in both appearance modes, like a gallery wall.
private val ImmersiveCaseStageColor = Color(0xFF0E0C0A)

/**
 * The smart showroom (智慧展厅): the catalogue's cases as an exhibition pager or an image wall,
 * browsed by category. onCase gets the case id and the category it was opened from.
 */
@Composable
internal fun PabloCaseGalleryScreen(
    repository: PabloCaseGalleryRepository,
    onBack: () -> Unit,
    onCase: (String, String) -> Unit,
) {
    // Raised only by the retry button; because it is a key of the load effect, each change starts
    // a new load.
    var loadAttempt by remember { mutableIntStateOf(0) }
    val state = rememberCaseCatalogUiState(repository, loadAttempt)
    val view = LocalView.current
    // The stage is dark, so the system bars get light icons while it shows; the appearance they
    // had comes back when it leaves.
    DisposableEffect(view) {
        // When the view's context is not an Activity, window and controller are null, so every bar
        // call below does nothing and onDispose has nothing to restore.
        val window = (view.context as? Activity)?.window
        val controller = window?.let { WindowCompat.getInsetsController(it, view) }
        // The current values are saved before being overwritten so onDispose can put them back;
        // with no controller both fall back to false.
        val restoreLightBars = controller?.isAppearanceLightStatusBars ?: false
        val restoreLightNavigationBars = controller?.isAppearanceLightNavigationBars ?: false
        controller?.isAppearanceLightStatusBars = false
        controller?.isAppearanceLightNavigationBars = false
        onDispose {
            controller?.isAppearanceLightStatusBars = restoreLightBars
            controller?.isAppearanceLightNavigationBars = restoreLightNavigationBars
        }
    }
    // Its maxWidth and maxHeight feed the stage policy below.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(ImmersiveCaseStageColor)
            .testTag("cases.screen"),
    ) {
        val fontScale = LocalDensity.current.fontScale
        // The policy is worked out again only when the box size or the font scale changes;
        // rotating the device, for example, changes maxWidth and maxHeight and produces a new
        // policy.
        val policy = remember(maxWidth, maxHeight, fontScale) {
            pabloCaseGalleryStagePolicy(maxWidth.value, maxHeight.value, fontScale = fontScale)
        }
        when (state) {
            // The weighted Spacer takes all the height between the top bar and the loading body,
            // so the body sits at the bottom.
            CaseCatalogUiState.Loading -> Column(
                modifier = Modifier
                    .fillMaxSize()
                    .testTag("cases.loading"),
            ) {
                CaseCatalogLoadingTopBar(policy, onBack)
                Spacer(Modifier.weight(1f))
                CaseCatalogLoadingBody(policy)
            }
            is CaseCatalogUiState.Failed -> Column(modifier = Modifier.fillMaxSize()) {
                CaseCatalogLoadingTopBar(policy, onBack)
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                ) {
                    // The new attempt re-keys the load effect, which first turns this Failed state
                    // back into Loading.
                    CaseCatalogLoadError(onRetry = { loadAttempt += 1 })
                }
            }
            is CaseCatalogUiState.Ready -> PabloCaseGalleryContent(
                catalog = state.catalog,
                policy = policy,
                onBack = onBack,
                onCase = onCase,
            )
        }
    }
}

/**
 * Lays out a ready catalogue: it tracks the selected category, the display mode and the case last
 * shown, derives items, rails and breadcrumbs from the catalogue, and chooses the empty view, the
 * exhibition pager or the image wall.
 */
@Composable
private fun PabloCaseGalleryContent(
    catalog: PabloCaseGalleryCatalog,
    policy: PabloCaseGalleryStagePolicy,
    onBack: () -> Unit,
    onCase: (String, String) -> Unit,
) {
    val palette = LocalBrandPalette.current
    // Remembered per catalogue, so a refreshed catalogue gets a new browser and category lookups
    // never use a stale tree.
    val browser = remember(catalog) { PabloCaseCategoryBrowser(catalog) }
    // Starts at the root category and, like the flags below, survives activity recreation.
    var selectedCategoryId by rememberSaveable { mutableStateOf(catalog.rootCategoryId) }
    var mode by rememberSaveable { mutableStateOf(PabloCaseGalleryMode.EXHIBITION) }
    var controlsExpanded by rememberSaveable { mutableStateOf(true) }
    var categoryPanelOpen by rememberSaveable { mutableStateOf(false) }
    // Kept across a trip to the case detail and a refreshed catalogue, so the pager comes back to
    // the same case.
    var retainedItemId by rememberSaveable { mutableStateOf<String?>(null) }
    // A saved id that a refreshed catalogue no longer shows falls back to the root.
    val category = browser.category(selectedCategoryId)
    // Recomputed only when the catalogue or the category id changes; a new list instance restarts
    // the pager effect below.
    val items = remember(catalog, category.id) { catalog.smartShowroomItemsForCategory(category.id) }
    val quickCategories = remember(catalog) { catalog.smartShowroomTopCategories() }
    val selectedQuickCategoryId = catalog.quickAnchorCategoryId(category.id)
    val breadcrumbs = remember(catalog, category.id) { catalog.ancestorsIncludingSelf(category.id) }
    // Worked example: for a category C whose parent P is not the root, siblings are P's children
    // and children are C's. For a top category, siblings are empty because its parent is the root.
    val contextTracks = remember(catalog, category.id) {
        val parentId = category.parentId
        PabloCaseContextTracks(
            // Top categories already stand in the main rail, so their level has no sibling rail.
            siblings = if (parentId == null || parentId == catalog.rootCategoryId) emptyList() else browser.children(parentId),
            children = if (category.id == catalog.rootCategoryId) emptyList() else browser.children(category.id),
        )
    }
    // A category with children offers them; a leaf offers its siblings instead.
    val contextCategories = contextTracks.children.ifEmpty { contextTracks.siblings }
    // Label and tag use the same test as contextCategories, so they always describe the list
    // shown. A leaf under a non-root parent shows its siblings as 同级分类; a top-level leaf ends up
    // with an empty list under that label.
    val contextLabel = if (contextTracks.children.isNotEmpty()) "下级分类" else "同级分类"
    val contextTag = if (contextTracks.children.isNotEmpty()) "cases.context.children" else "cases.context.siblings"
    val onSelectCategory: (String) -> Unit = { id -> selectedCategoryId = browser.normalize(id) }
    val onOpenAllCategories = { categoryPanelOpen = true }

    // The page count lambda reads items, so the pager follows whichever list is current.
    val pagerState = rememberPagerState(pageCount = { items.size })
    val thumbnailState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    val imageSave = rememberPabloImageSaveAction()
    // Runs again whenever the items list changes, which cancels the previous collector, so a page
    // index from an old list never writes its id. Example: a retained id at index 3 scrolls to
    // page 3; an id that is absent gives -1, which is coerced to 0.
    LaunchedEffect(items) {
        // A new category starts at its first case; the same list again keeps the retained case.
        val page = items.indexOfFirst { it.id == retainedItemId }.coerceAtLeast(0)
        // Skipped when the pager is already on that page, so the scroll does not snap for nothing.
        if (page != pagerState.currentPage) pagerState.scrollToPage(page)
        snapshotFlow { pagerState.currentPage }.collect { current ->
            // An index outside the list sets the retained id to null instead of throwing.
            retainedItemId = items.getOrNull(current)?.id
        }
    }
    // Right after a category switch, currentPage can point past the new list until scrollToPage
    // runs; the clamp keeps the index in range. With an empty list, (0 - 1).coerceAtLeast(0) is 0
    // and getOrNull(0) gives null.
    val currentItem = items.getOrNull(pagerState.currentPage.coerceIn(0, (items.size - 1).coerceAtLeast(0)))
    // Handed to whichever top bar is shown, so the mode switch sits in the same place in every
    // layout.
    val modeToggle: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
        IconButton(
            onClick = {
                mode = if (mode == PabloCaseGalleryMode.EXHIBITION) PabloCaseGalleryMode.WALL else PabloCaseGalleryMode.EXHIBITION
            },
            modifier = Modifier.testTag("cases.mode"),
        ) {
            // The icon shows the mode a tap switches to.
            if (mode == PabloCaseGalleryMode.EXHIBITION) {
                Icon(Icons.Outlined.GridView, contentDescription = "图片墙", tint = Color.White)
            } else {
                Icon(Icons.Outlined.ViewCarousel, contentDescription = "展览模式", tint = Color.White)
            }
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // The backdrop is composed first, so the column below is drawn over it; it needs a current
        // item, and the wall has none.
        if (mode == PabloCaseGalleryMode.EXHIBITION && currentItem != null) {
            PabloCaseStageBackdrop(currentItem, policy)
        }
        Column(modifier = Modifier.fillMaxSize()) {
            // Same condition as the backdrop, so the top bar with image-save actions only appears
            // where there is a case to save.
            if (mode == PabloCaseGalleryMode.EXHIBITION && currentItem != null) {
                PabloCaseTopBarContent(
                    breadcrumbs = breadcrumbs,
                    policy = policy,
                    onBack = onBack,
                    onOpenAllCategories = onOpenAllCategories,
                    imageSave = imageSave,
                    currentItem = currentItem,
                    pagerState = pagerState,
                    actions = modeToggle,
                )
            } else {
                // Used both for the wall and for an empty category, whatever the mode.
                ImmersiveCaseEmptyTopBar(breadcrumbs, policy, onBack, onOpenAllCategories, modeToggle)
            }
            // An empty category shows the empty stage in either mode, before the mode is even
            // checked.
            if (items.isEmpty()) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                ) {
                    ImmersiveCaseEmptyStageContent(policy, palette, category)
                }
                ImmersiveCaseEmptyStateContent(
                    controlsExpanded = controlsExpanded,
                    policy = policy,
                    onControlsExpandedChange = { controlsExpanded = it },
                    quickCategories = quickCategories,
                    selectedQuickCategoryId = selectedQuickCategoryId,
                    onSelectCategory = onSelectCategory,
                    contextCategories = contextCategories,
                    contextLabel = contextLabel,
                    category = category,
                    contextTag = contextTag,
                    palette = palette,
                )
            } else if (mode == PabloCaseGalleryMode.EXHIBITION && currentItem != null) {
                // The stage takes all the height the top bar and bottom panel leave, with the
                // policy's gap above and below.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(vertical = policy.gapDp.dp),
                ) {
                    PabloCaseImmersiveStageContent(pagerState, items, onCase, category)
                }
                // Gets the same pagerState the stage and top bar use, plus a scope in which it can
                // launch pager or thumbnail scrolls.
                PabloCaseBottomPanelContent(
                    controlsExpanded = controlsExpanded,
                    currentItem = currentItem,
                    pagerState = pagerState,
                    items = items,
                    selectedCategory = category,
                    quickCategories = quickCategories,
                    selectedQuickCategoryId = selectedQuickCategoryId,
                    contextCategories = contextCategories,
                    contextLabel = contextLabel,
                    contextTag = contextTag,
                    thumbnailState = thumbnailState,
                    policy = policy,
                    onControlsExpandedChange = { controlsExpanded = it },
                    onSelectCategory = onSelectCategory,
                    coroutineScope = coroutineScope,
                )
            } else {
                // The wall scrolls by itself, so the rails stand above it rather than in a panel.
                ImmersiveCaseCategoryRails(
                    policy = policy,
                    quickCategories = quickCategories,
                    selectedQuickCategoryId = selectedQuickCategoryId,
                    contextCategories = contextCategories,
                    contextLabel = contextLabel,
                    selectedCategoryId = category.id,
                    contextTag = contextTag,
                    onSelectCategory = onSelectCategory,
                )
                // The wall takes whatever height is left below the rails.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                ) {
                    PabloCaseImageWall(category.id, items, onCase)
                }
            }
        }
    }

    // The open flag is saveable, so the panel reopens after recreation. A selection goes through
    // onSelectCategory, which normalizes the id, and then closes the panel; dismissing only closes
    // it.
    if (categoryPanelOpen) {
        PabloCaseCategoryPanel(
            catalog = catalog,
            selectedCategoryId = category.id,
            searchInitially = false,
            onDismiss = { categoryPanelOpen = false },
            onSelect = { id ->
                onSelectCategory(id)
                categoryPanelOpen = false
            },
        )
    }
}

/**
 * The catalogue for a screen: the repository's cache first, when there is one, then a load, both
 * off the main thread. A failed load keeps a catalogue already shown; a new attempt loads again.
 */
@Composable
internal fun rememberCaseCatalogUiState(
    repository: PabloCaseGalleryRepository,
    attempt: Int,
): CaseCatalogUiState {
    // Keyed only on the repository, so a retry keeps the catalogue already shown while it reloads;
    // a different repository starts again from Loading.
    var state by remember(repository) { mutableStateOf<CaseCatalogUiState>(CaseCatalogUiState.Loading) }
    // A change of repository or attempt cancels the running load and starts this one.
    LaunchedEffect(repository, attempt) {
        // After an error, a retry shows Loading again instead of leaving the error on screen.
        if (state is CaseCatalogUiState.Failed) state = CaseCatalogUiState.Loading
        // Cancellation is rethrown so a cancelled effect stops instead of treating the
        // cancellation as a missing cache.
        val cached = try {
            withContext(Dispatchers.IO) { PabloCatalogCacheLoader(repository).load() }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // An unreadable cache is the same as none; the load below replaces it.
            null
        }
        val shown = state
        // First run with a cache: Loading becomes Ready(cached, refreshing = true). On a retry
        // after Ready, the cache is ignored and the shown catalogue is only marked refreshing,
        // with refreshFailed cleared. With no cache and nothing shown, the state stays Loading.
        if (cached != null && shown !is CaseCatalogUiState.Ready) {
            state = CaseCatalogUiState.Ready(cached, refreshing = true)
        } else if (shown is CaseCatalogUiState.Ready) {
            state = shown.copy(refreshing = true, refreshFailed = false)
        }
        // state is read again here, so a Ready set from the cache above counts: a failed load
        // keeps it with refreshFailed = true, and only with nothing shown does it become
        // Failed(error).
        state = try {
            CaseCatalogUiState.Ready(withContext(Dispatchers.IO) { loadCaseCatalog(repository) })
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            (state as? CaseCatalogUiState.Ready)?.copy(refreshing = false, refreshFailed = true)
                ?: CaseCatalogUiState.Failed(error)
        }
    }
    return state
}

/** The first load failed and there is nothing cached to show. */
@Composable
private fun CaseCatalogLoadError(onRetry: () -> Unit) {
    // Padded 24dp and centred vertically, so the message and button sit in the middle of whatever
    // box the caller gives.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp)
            .testTag("cases.load.error"),
        verticalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("暂时无法加载内容", color = Color.White, style = MaterialTheme.typography.titleMedium)
        Text("请检查网络或内容访问权限后重试。", color = Color.White.copy(alpha = 0.58f), style = MaterialTheme.typography.bodyMedium)
        TextButton(onClick = onRetry, modifier = Modifier.testTag("cases.load.retry")) {
            Text("重新加载", color = ImmersiveCaseAccent)
        }
    }
}

/**
 * A case image from the media host. After a failure a retry button stands over it; a retry loads
 * retryImageUrl when given (a smaller copy that more likely comes through), else the same URL.
 */
@Composable
internal fun PabloRemoteCaseImage(
    imageUrl: String,
    contentDescription: String?,
    contentScale: ContentScale,
    modifier: Modifier,
    retryTestTag: String,
    showRetryLabel: Boolean = false,
    retryImageUrl: String? = null,
) {
    val context = LocalContext.current
    // Restarts at 0 for a new image, so it never inherits the retries of the previous one.
    var retries by remember(imageUrl) { mutableIntStateOf(0) }
    // Keyed on imageUrl and retries, so a new image or a tap clears the overlay at once, before
    // the new request reports anything.
    var failed by remember(imageUrl, retries) { mutableStateOf(false) }
    // Trace: with retries at 0 it loads imageUrl; after the first tap, retries is 1 and
    // retryImageUrl is used when given. Later taps keep that URL but make a new request each time.
    val url = if (retries > 0 && retryImageUrl != null) retryImageUrl else imageUrl
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // Keyed on the retry count so each retry makes a new request.
        key(url, retries) {
            // Rebuilt only when the context, URL or retry count changes, so recomposition does not
            // start a fresh load.
            val request = remember(context, url, retries) {
                ImageRequest.Builder(context)
                    .data(url)
                    .crossfade(150)
                    .build()
            }
            // The callbacks keep failed in step with the latest request: loading and success hide
            // the overlay and an error shows it.
            AsyncImage(
                model = request,
                contentDescription = contentDescription,
                modifier = Modifier.fillMaxSize(),
                onLoading = { failed = false },
                onSuccess = { failed = false },
                onError = { failed = true },
                contentScale = contentScale,
            )
        }
        if (failed) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // Each tap raises retries, which resets failed and re-keys the block above, so a
                // new request starts.
                IconButton(
                    onClick = { retries += 1 },
                    modifier = Modifier.testTag(retryTestTag),
                ) {
                    Icon(
                        Icons.Rounded.Refresh,
                        contentDescription = "重新加载图片",
                        modifier = Modifier.size(20.dp),
                        tint = Color.White.copy(alpha = 0.78f),
                    )
                }
                // The text label is optional; the icon alone carries the content description for
                // accessibility.
                if (showRetryLabel) {
                    Text("点击重试", color = Color.White.copy(alpha = 0.78f), style = MaterialTheme.typography.labelSmall)
                }
            }
        }
    }
}
