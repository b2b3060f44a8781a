/*
 * Shows an AI learning catalog as a filterable grid of lesson cards and plays a chosen lesson in
 * an embedded Media3 player. AiLearningCenterScreen owns the catalog state. It seeds the state
 * from the fallback catalog or an empty copy of it. On each snapshot, refresh epoch or retry it
 * applies any cached catalog, then replaces it with the repository's load() result, and it passes
 * a ContentLoadState down. AiLearningLibrary filters lessons by a saved category id and picks a
 * loading, empty, refreshing or failed view from that state. Choosing a card stores the lesson id,
 * and AiLearningPlayer then owns one ExoPlayer tied to the host lifecycle until it leaves
 * composition.
 */
package cn.brilezo.showroom.ui.screens

import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowForward
import androidx.compose.material.icons.outlined.Architecture
import androidx.compose.material.icons.outlined.MenuBook
import androidx.compose.material.icons.outlined.PlayArrow
import androidx.compose.material.icons.outlined.Slideshow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.coerceIn
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import cn.brilezo.showroom.data.AiLearningCatalog
import cn.brilezo.showroom.data.AiLearningLesson
import cn.brilezo.showroom.data.PABLO_AI_LEARNING_FALLBACK
import cn.brilezo.showroom.data.PabloAiLearningCatalogRepository
import cn.brilezo.showroom.data.cachedAiLearningCatalog
import cn.brilezo.showroom.services.LocalPabloContent
import cn.brilezo.showroom.services.LocalPabloContentRefreshEpoch
import cn.brilezo.showroom.services.isContentAccessFailure
import cn.brilezo.showroom.ui.components.BrandPageBackground
import cn.brilezo.showroom.ui.components.ContentEmptyState
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.components.ContentLoadingState
import cn.brilezo.showroom.ui.components.ContentRefreshIndicator
import cn.brilezo.showroom.ui.components.ContentRefreshNotice
import cn.brilezo.showroom.ui.components.DestinationTopBar
import cn.brilezo.showroom.ui.components.PabloPrimaryButton
import cn.brilezo.showroom.ui.components.PabloRemoteOrResourceImage
import cn.brilezo.showroom.ui.components.PabloTenantVideoDownloadButton
import cn.brilezo.showroom.ui.components.rememberPabloVideoDownloadAction
import cn.brilezo.showroom.ui.theme.BrandShape
import cn.brilezo.showroom.ui.theme.LocalBrandPalette
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sentinel selection meaning no category filter; it is the library's default chip and the value it
 * falls back to when a selected category vanishes from the catalog.
 */
private const val ALL_CATEGORY_ID = "all"

/**
 * Formats a lesson duration as an MM:SS timestamp; negative durations are
 * treated as zero.
 */
fun formatLessonDuration(durationSeconds: Int): String {
    // Clamps first: without it, -5 would give 0 minutes and -5 seconds and print as 00:-5.
    val safeSeconds = durationSeconds.coerceAtLeast(0)
    val minutes = safeSeconds / 60
    val seconds = safeSeconds % 60
    // Minutes are not wrapped into hours and are only padded to two digits: 125 gives 02:05, 3600
    // gives 60:00 and 6000 gives 100:00.
    return "%02d:%02d".format(minutes, seconds)
}

/**
 * Owns the AI learning catalog lifecycle and chooses between the category
 * library and the full-screen lesson player.
 */
@Composable
fun AiLearningCenterScreen(onBack: () -> Unit) {
    // When this snapshot is null the screen starts from the full fallback catalog, skips the
    // cached read, and the repository is built with null as its managed source.
    val contentSnapshot = LocalPabloContent.current
    val refreshEpoch = LocalPabloContentRefreshEpoch.current
    // Rebuilt only when the snapshot changes; since it is a key of the load effect below, a new
    // snapshot also restarts loading.
    val catalogRepository = remember(contentSnapshot) {
        PabloAiLearningCatalogRepository(managed = contentSnapshot)
    }
    // With a snapshot the catalog starts with no categories or lessons, so fallback lessons are
    // not shown for managed content; without one the fallback lessons show at once. Being keyed on
    // the snapshot, a snapshot change resets the catalog as well.
    var catalog by remember(contentSnapshot) {
        mutableStateOf(contentSnapshot?.let {
            PABLO_AI_LEARNING_FALLBACK.copy(categories = emptyList(), lessons = emptyList())
        } ?: PABLO_AI_LEARNING_FALLBACK)
    }
    // Starts in loading mode only when the initial catalog has no lessons, which makes the library
    // show its loading placeholder instead of an empty state.
    var loadState by remember(contentSnapshot) { mutableStateOf(ContentLoadState(loading = catalog.lessons.isEmpty())) }
    // Saveable, so the open lesson survives configuration changes; it stores only the id, which is
    // resolved against the current catalog below.
    var selectedLessonId by rememberSaveable { mutableStateOf<String?>(null) }
    // Bumped by the retry actions; as a key of the load effect, each increment cancels any running
    // load and starts a new one.
    var retryKey by remember { mutableStateOf(0) }
    // Null when nothing is selected or when the stored id is no longer in the catalog, so a reload
    // that drops the open lesson returns to the library while the id stays stored.
    val selectedLesson = catalog.lessons.firstOrNull { it.id == selectedLessonId }

    // Restarts whenever the repository, refresh epoch or retry counter changes; a restart cancels
    // the previous run at its next suspension point, such as either withContext call.
    LaunchedEffect(catalogRepository, refreshEpoch, retryKey) {
        // Reads the catalog as it is at this moment: with lessons on screen it reports a
        // background refresh, otherwise a blocking load.
        loadState = ContentLoadState(loading = catalog.lessons.isEmpty(), refreshing = catalog.lessons.isNotEmpty())
        // The cached catalog is read off the main thread; with no snapshot, or when the cache
        // yields null, this step is skipped and the current catalog stays.
        withContext(Dispatchers.IO) {
            contentSnapshot?.cachedAiLearningCatalog()
        }?.let {
            catalog = it
            // Cached lessons show at once but are marked refreshing, because the load that follows
            // can still replace them. If the cache has no lessons, loading is false here, so the
            // library shows its empty state rather than the loading placeholder until load()
            // finishes.
            loadState = ContentLoadState(refreshing = true)
        }
        try {
            // On success the loaded catalog replaces whatever was shown and every load flag
            // clears.
            catalog = withContext(Dispatchers.IO) { catalogRepository.load() }
            loadState = ContentLoadState()
        } catch (cancellation: CancellationException) {
            // CancellationException is itself an Exception, so without this branch a restarted or
            // disposed effect would fall into the handler below and show an error.
            throw cancellation
        } catch (error: Exception) {
            // Only failures for which isContentAccessFailure() is true clear the lessons and close
            // any open lesson; other errors keep the cached or previous catalog on screen.
            if (error.isContentAccessFailure()) {
                catalog = catalog.copy(categories = emptyList(), lessons = emptyList())
                selectedLessonId = null
            }
            // A failed state has loading false. An empty list then shows the empty state with
            // the failure message and a retry action.
            loadState = ContentLoadState(error = true)
        }
    }

    // Back is intercepted only while a lesson is open, and then returns to the library instead of
    // leaving the screen.
    BackHandler(enabled = selectedLesson != null) { selectedLessonId = null }
    // Only one of library and player is composed at a time, so the player's ExoPlayer exists only
    // while a selected lesson resolves.
    if (selectedLesson == null) {
        AiLearningLibrary(
            catalog = catalog,
            onBack = onBack,
            onLesson = { selectedLessonId = it.id },
            loadState = loadState,
            onRetry = { retryKey += 1 }
        )
    } else {
        // Leaving through the top bar clears the id, the same as the system back handler above.
        AiLearningPlayer(lesson = selectedLesson, onBack = { selectedLessonId = null })
    }
}

/**
 * The opt-in covers the FlowRow used for the lesson grid.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AiLearningLibrary(
    catalog: AiLearningCatalog,
    onBack: () -> Unit,
    onLesson: (AiLearningLesson) -> Unit,
    loadState: ContentLoadState = ContentLoadState(),
    onRetry: () -> Unit = {}
) {
    val palette = LocalBrandPalette.current
    // Saveable so the chosen chip survives configuration changes; it is not checked against the
    // catalog here, so the effect below corrects ids missing from a new catalog.
    var selectedCategoryId by rememberSaveable { mutableStateOf(ALL_CATEGORY_ID) }
    // Recomputed only when the catalog or the selection changes; the sentinel returns the
    // catalog's list unfiltered.
    val visibleLessons = remember(catalog, selectedCategoryId) {
        if (selectedCategoryId == ALL_CATEGORY_ID) catalog.lessons
        else catalog.lessons.filter { it.categoryId == selectedCategoryId }
    }
    // A failed reload keeps the lessons shown; a notice over them offers a retry.
    val refreshFailed = loadState.error && visibleLessons.isNotEmpty()
    // Fall back to all lessons when the selected category disappears from the catalog.
    LaunchedEffect(catalog.categories) {
        // This runs after composition, so a stale id first filters to an empty list for one frame
        // before the reset; the sentinel itself is never reset.
        if (selectedCategoryId != ALL_CATEGORY_ID &&
            catalog.categories.none { it.id == selectedCategoryId }
        ) {
            selectedCategoryId = ALL_CATEGORY_ID
        }
    }

    BrandPageBackground {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .testTag("ai.learning.screen")
        ) {
            // The wrapper box does nothing but carry the navigation test tag around the top bar.
            Box(modifier = Modifier.testTag("ai.learning.navigation")) {
                DestinationTopBar(title = "AI 学习中心", onBack = onBack)
            }
            BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                // Widths under 700dp use the single-column compact layout with tighter padding.
                val isCompact = maxWidth < 700.dp
                val horizontalPadding = if (isCompact) 16.dp else 32.dp
                // Header, chip strip, state view and the whole lesson grid are separate items
                // spaced 18dp apart.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(
                        start = horizontalPadding,
                        top = if (isCompact) 12.dp else 20.dp,
                        end = horizontalPadding,
                        // 72dp keeps the last row scrollable above the refresh notice below.
                        bottom = if (refreshFailed) 72.dp else if (isCompact) 24.dp else 40.dp
                    ),
                    verticalArrangement = Arrangement.spacedBy(18.dp)
                ) {

                    // Static heading item; both labels are fixed strings, not catalog data.
                    item {
                        Text(
                            text = "专属学习库",
                            color = palette.secondaryText,
                            style = MaterialTheme.typography.labelLarge
                        )
                        Spacer(Modifier.height(8.dp))
                        Text(
                            text = "品牌 AI 训练与操作指南",
                            color = palette.primaryText,
                            style = MaterialTheme.typography.displaySmall
                        )
                    }

                    // Horizontally scrolling chip strip: a fixed chip for the sentinel, followed
                    // by one chip per catalog category in catalog order.
                    item {
                        LazyRow(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            contentPadding = androidx.compose.foundation.layout.PaddingValues(vertical = 4.dp)
                        ) {
                            item {
                                val selected = selectedCategoryId == ALL_CATEGORY_ID
                                // Chips are clickable without a ripple; selection shows only by
                                // swapping background and text colors, and the Tab role lets
                                // accessibility services announce each chip as a tab.
                                Box(
                                    modifier = Modifier
                                        .clip(CircleShape)
                                        .background(if (selected) palette.accent else palette.surface)
                                        .border(1.dp, palette.hairline, CircleShape)
                                        .clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = null,
                                            onClick = { selectedCategoryId = ALL_CATEGORY_ID }
                                        )
                                        .semantics { role = Role.Tab }
                                        .padding(horizontal = 16.dp, vertical = 10.dp)
                                ) {
                                    Text(
                                        text = "全部课程",
                                        color = if (selected) palette.background else palette.secondaryText,
                                        style = MaterialTheme.typography.labelMedium
                                    )
                                }
                            }
                            // Category ids are the lazy keys, so they must be unique within the
                            // catalog; LazyRow throws on duplicate keys.
                            items(catalog.categories, key = { it.id }) { category ->
                                val selected = selectedCategoryId == category.id
                                Box(
                                    modifier = Modifier
                                        .clip(CircleShape)
                                        .background(if (selected) palette.accent else palette.surface)
                                        .border(1.dp, palette.hairline, CircleShape)
                                        .clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = null,
                                            onClick = { selectedCategoryId = category.id }
                                        )
                                        .semantics { role = Role.Tab }
                                        .padding(horizontal = 16.dp, vertical = 10.dp)
                                ) {
                                    Text(
                                        text = category.title,
                                        color = if (selected) palette.background else palette.secondaryText,
                                        style = MaterialTheme.typography.labelMedium
                                    )
                                }
                            }
                        }
                    }

                    // With nothing to show for the current filter, one item shows either the
                    // loading placeholder or the empty state; this also happens when the chosen
                    // category has no lessons while others do.
                    if (visibleLessons.isEmpty()) {
                        item {
                            if (loadState.loading) {
                                ContentLoadingState("正在同步品牌课程…")
                            } else {
                                // The failed and no-content variants both offer onRetry, which
                                // bumps the retry key and reloads.
                                ContentEmptyState(
                                    title = "暂时没有可学习课程",
                                    message = if (loadState.error) "内容目录刷新失败，请重试" else "租户尚未发布 AI 学习课程，请稍后重试或联系管理员。",
                                    failed = loadState.error,
                                    onAction = onRetry
                                )
                            }
                        }
                    } else {
                        // The refresh indicator sits above the grid only while lessons are
                        // visible; with none, a refresh shows no indicator.
                        if (loadState.refreshing) item { ContentRefreshIndicator("正在刷新品牌课程…") }
                        // The whole grid is a single lazy item, so every card is composed together
                        // rather than as it scrolls into view.
                        item {
                            val horizontalSpacing = if (isCompact) 0.dp else 18.dp
                            BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                                // Wide layouts fit two cards per row because the 18dp gap matches
                                // the FlowRow spacing: at 736dp each card is (736 - 18) / 2 =
                                // 359dp, and two of them plus the gap fill the row exactly.
                                // Compact cards take the full width, one per row.
                                val cardWidth = if (isCompact) maxWidth
                                                else (maxWidth - horizontalSpacing) / 2

                                FlowRow(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.spacedBy(18.dp),
                                    verticalArrangement = Arrangement.spacedBy(18.dp)
                                ) {
                                    // The wrapper box fixes each card's width, since the card
                                    // itself fills whatever width its parent gives.
                                    visibleLessons.forEach { lesson ->
                                        Box(modifier = Modifier.width(cardWidth)) {
                                            AiLearningLessonCard(
                                                lesson = lesson,
                                                onClick = { onLesson(lesson) }
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The notice overlays the bottom of the list only when a reload failed while
                // lessons remain; otherwise the empty-state view carries the failure.
                if (refreshFailed) {
                    ContentRefreshNotice(state = loadState, onRetry = onRetry, modifier = Modifier.align(Alignment.BottomCenter))
                }
            }
        }
    }
}

/**
 * Card for one lesson: 16:9 artwork, then category and duration, title, description and a start
 * label; the whole card is one click target tagged with the lesson id.
 */
@Composable
private fun AiLearningLessonCard(
    lesson: AiLearningLesson,
    onClick: () -> Unit
) {
    val palette = LocalBrandPalette.current
    // A remembered interaction source with no indication makes the card clickable without a
    // ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(BrandShape.card)
            .background(palette.elevatedSurface)
            .border(1.dp, palette.hairline, BrandShape.card)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .testTag("ai.learning.lesson.${lesson.id}")
    ) {
        AiLearningLessonArtwork(
            lesson = lesson,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
        )
        Column(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 18.dp),
            verticalArrangement = Arrangement.spacedBy(9.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = lesson.categoryTitle,
                    color = palette.accent,
                    style = MaterialTheme.typography.labelLarge
                )
                // The weighted spacer pushes the duration to the right edge of the row.
                Spacer(Modifier.weight(1f))
                Text(
                    text = formatLessonDuration(lesson.durationSeconds),
                    color = palette.secondaryText,
                    style = MaterialTheme.typography.labelMedium
                )
            }
            // Titles stop at two lines with an ellipsis.
            Text(
                text = lesson.title,
                color = palette.primaryText,
                style = MaterialTheme.typography.titleLarge,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            // Descriptions reserve at least two lines and stop at three, so a short description
            // does not shrink the card below its neighbours.
            Text(
                text = lesson.description,
                color = palette.secondaryText,
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 3,
                minLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            // Call-to-action row; its icon has no content description because the label beside it
            // already names the action.
            Row(
                modifier = Modifier.padding(top = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                Text(
                    text = "开始学习",
                    color = palette.primaryText,
                    style = MaterialTheme.typography.labelLarge
                )
                // The auto-mirrored arrow flips in right-to-left layouts.
                Icon(
                    imageVector = Icons.AutoMirrored.Outlined.ArrowForward,
                    contentDescription = null,
                    modifier = Modifier.size(17.dp),
                    tint = palette.accent
                )
            }
        }
    }
}

/**
 * Draws the lesson poster over a gradient with a radial glow, plus a category badge and a centered
 * play icon; later children of the Box paint over earlier ones.
 */
@Composable
private fun AiLearningLessonArtwork(
    lesson: AiLearningLesson,
    modifier: Modifier = Modifier
) {
    val palette = LocalBrandPalette.current
    // Lessons with this category id get the accent-tinted gradient, a stronger glow and a
    // different badge icon.
    val isDesignTutorial = lesson.categoryId == "pai-design"
    // Design lessons use brand colors in either theme; other lessons use fixed dark or light grays
    // chosen by palette.isDark, each list ending in the elevated surface color.
    val gradient = when {
        isDesignTutorial -> listOf(palette.accentDeep, palette.elevatedSurface, palette.surface)
        palette.isDark -> listOf(Color(0xFF22282B), Color(0xFF171819), palette.elevatedSurface)
        else -> listOf(Color(0xFFD7DCDB), Color(0xFFE9E9E5), palette.elevatedSurface)
    }
    Box(
        modifier = modifier
            .background(Brush.linearGradient(gradient))
    ) {
        // The glow's gradient uses the same center and radius as the circle, so it fades to
        // transparent exactly at its edge; for a 320x180 area the center is (262.4, 32.4) and the
        // radius 0.72 x 320 = 230.4.
        Canvas(modifier = Modifier.fillMaxSize()) {
            drawCircle(
                brush = Brush.radialGradient(
                    listOf(
                        palette.accent.copy(alpha = if (isDesignTutorial) 0.30f else 0.18f),
                        Color.Transparent
                    ),
                    center = Offset(size.width * 0.82f, size.height * 0.18f),
                    radius = size.maxDimension * 0.72f
                ),
                radius = size.maxDimension * 0.72f,
                center = Offset(size.width * 0.82f, size.height * 0.18f)
            )
        }
        // ContentScale.Fit inside an 8dp inset shows the whole poster without cropping, whatever
        // its aspect ratio.
        PabloRemoteOrResourceImage(
            url = lesson.posterUrl,
            contentDescription = lesson.title,
            resourceId = 0,
            modifier = Modifier
                .fillMaxSize()
                .padding(8.dp),
            contentScale = ContentScale.Fit
        )
        // The badge is a pill with a translucent black fill so the white icon and text stay
        // readable over any poster; the icon has no description because the category title follows
        // it.
        Row(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(16.dp)
                .clip(CircleShape)
                .background(Color.Black.copy(alpha = 0.64f))
                .padding(horizontal = 11.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(7.dp)
        ) {
            Icon(
                imageVector = if (isDesignTutorial) Icons.Outlined.Architecture else Icons.Outlined.Slideshow,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = Color.White
            )
            Text(
                text = lesson.categoryTitle,
                color = Color.White,
                style = MaterialTheme.typography.labelMedium
            )
        }
        // The play icon's description includes the lesson title so screen readers announce what it
        // would play.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .size(58.dp)
                .clip(CircleShape)
                .background(palette.primaryText.copy(alpha = 0.94f)),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Icons.Outlined.PlayArrow,
                contentDescription = "播放 ${lesson.title}",
                modifier = Modifier.size(30.dp),
                tint = palette.background
            )
        }
    }
}

/**
 * Full-screen player for one lesson: an ExoPlayer bound into a PlayerView, overlays for buffering
 * and playback errors, a download button on newer API levels and a footer with category and
 * duration.
 */
@Composable
internal fun AiLearningPlayer(lesson: AiLearningLesson, onBack: () -> Unit) {
    val context = LocalContext.current
    val tenantContentDownload = rememberPabloVideoDownloadAction()
    val lifecycleOwner = LocalLifecycleOwner.current
    val brandPalette = LocalBrandPalette.current
    // Error text and first-frame flag are kept per lesson; a null error together with a false flag
    // is what shows the buffering overlay.
    var playbackError by remember(lesson.id) { mutableStateOf<String?>(null) }
    var firstFrameRendered by remember(lesson.id) { mutableStateOf(false) }
    // One ExoPlayer per video URL; it starts preparing immediately, plays as soon as it is ready
    // and does not loop. It is released by the effect below, not here.
    val player = remember(lesson.videoUrl) {
        ExoPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_OFF
            setMediaItem(MediaItem.fromUri(lesson.videoUrl))
            prepare()
            playWhenReady = true
        }
    }

    // Keyed on the player, so a new URL disposes this effect, which releases the old player, and
    // then attaches a fresh listener and observer to the new one.
    DisposableEffect(player, lifecycleOwner) {
        // Local to each run of the effect, so it starts false for every new player or lifecycle
        // owner.
        var pausedByLifecycle = false
        val listener = object : Player.Listener {
            // The first rendered frame hides the buffering overlay for this lesson.
            override fun onRenderedFirstFrame() {
                firstFrameRendered = true
            }

            // Any playback error swaps the buffering overlay for the retry panel; the error's
            // details are not shown.
            override fun onPlayerError(error: PlaybackException) {
                playbackError = "课程暂时无法播放，请重新缓冲。"
            }
        }
        // Pause while the host is stopped and resume only if playback was requested before.
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_STOP -> {
                    // Records whether playback was requested before pausing: a user who had paused
                    // leaves playWhenReady false, so ON_START below will not resume.
                    pausedByLifecycle = player.playWhenReady
                    player.pause()
                }
                Lifecycle.Event.ON_START -> {
                    // The flag is cleared after each start so the next stop records afresh.
                    if (pausedByLifecycle) player.play()
                    pausedByLifecycle = false
                }
                else -> Unit
            }
        }
        // Adding the observer to a lifecycle that is already started replays the events up to its
        // current state, so it first sees ON_START, which resumes nothing because the flag is
        // still false.
        player.addListener(listener)
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        // Observer and listener are removed before release so no callback reaches a released
        // player; release ends playback and frees the player's resources.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
            player.removeListener(listener)
            player.release()
        }
    }
    // Runs on first composition and whenever the lesson id changes, clearing both overlay flags.
    LaunchedEffect(lesson.id) {
        playbackError = null
        firstFrameRendered = false
    }

    BrandPageBackground {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .testTag("ai.learning.player")
        ) {
            DestinationTopBar(title = lesson.title, onBack = onBack)
            // Navigation bar padding keeps the footer clear of the system navigation bar.
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxSize()
                    .navigationBarsPadding()
            ) {
                val isCompact = maxWidth < 700.dp
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(if (isCompact) 16.dp else 28.dp),
                    verticalArrangement = Arrangement.spacedBy(18.dp)
                ) {
                    // The weight gives the video area all the height the footer leaves.
                    BoxWithConstraints(modifier = Modifier.weight(1f).fillMaxWidth()) {
                        // Compact frames follow 16:9 of the width, capped by the available height:
                        // at 360dp wide the target is 202.5dp, but with only 150dp available the
                        // frame is 150dp. Wide frames fill the whole height.
                        val targetHeight = if (isCompact) maxWidth * 9f / 16f else maxHeight
                        val frameHeight = targetHeight.coerceIn(0.dp, maxHeight)
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(frameHeight)
                                .align(Alignment.Center)
                                .testTag("ai.learning.video")
                                .shadow(40.dp, BrandShape.card)
                                .clip(BrandShape.card)
                                .background(Color.Black)
                        ) {
                            AndroidView(
                                modifier = Modifier.fillMaxSize(),
                                factory = { viewContext ->
                                    PlayerView(viewContext).apply {
                                        // The factory runs once per view, so these settings are
                                        // applied only when the PlayerView is created.
                                        useController = true
                                        // The view's own spinner appears only while playback is
                                        // requested, and the subtitle button is hidden.
                                        setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING)
                                        setShowSubtitleButton(false)
                                        this.player = player
                                    }
                                },
                                // The player is rebuilt when the video URL changes, so the view is
                                // bound again on each recomposition, never kept on a released one.
                                update = { view -> view.player = player }
                            )
                            // Shown from composition until the first frame renders, and again
                            // after a retry, unless the error panel has taken its place.
                            if (!firstFrameRendered && playbackError == null) {
                                Column(
                                    modifier = Modifier
                                        .align(Alignment.Center)
                                        .fillMaxWidth()
                                        .padding(horizontal = 18.dp)
                                        .testTag("ai.learning.buffering")
                                        .clip(BrandShape.compactCard)
                                        .background(Color.Black.copy(alpha = 0.58f))
                                        .padding(horizontal = 22.dp, vertical = 18.dp),
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                    verticalArrangement = Arrangement.spacedBy(10.dp)
                                ) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(30.dp),
                                        color = brandPalette.accent,
                                        strokeWidth = 2.dp
                                    )
                                    Text(
                                        text = "正在缓冲课程…",
                                        color = Color.White,
                                        style = MaterialTheme.typography.labelLarge
                                    )
                                }
                            }
                            // The error panel replaces the buffering overlay, whose condition
                            // above requires a null error.
                            playbackError?.let { message ->
                                Column(
                                    modifier = Modifier
                                        .align(Alignment.Center)
                                        .fillMaxWidth()
                                        .padding(horizontal = 18.dp)
                                        .clip(BrandShape.compactCard)
                                        .background(Color.Black.copy(alpha = 0.70f))
                                        .padding(20.dp),
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                    verticalArrangement = Arrangement.spacedBy(12.dp)
                                ) {
                                    Text(
                                        text = message,
                                        color = Color.White,
                                        style = MaterialTheme.typography.bodyMedium,
                                        textAlign = TextAlign.Center
                                    )
                                    // Retry clears both flags so the buffering overlay returns,
                                    // then prepare() loads the same media item again on the player
                                    // the error left idle, and playback resumes once ready.
                                    PabloPrimaryButton(
                                        text = "重新缓冲",
                                        onClick = {
                                            playbackError = null
                                            firstFrameRendered = false
                                            player.prepare()
                                            player.playWhenReady = true
                                        }
                                    )
                                }
                            }
                            // The download button is composed only on API level 26 (Android O) and
                            // newer; older devices get no download action here.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                PabloTenantVideoDownloadButton(
                                    url = lesson.videoUrl,
                                    title = lesson.title,
                                    modifier = Modifier.align(Alignment.TopEnd),
                                    onDownload = tenantContentDownload,
                                )
                            }
                        }
                    }
                    // Footer repeats the category and duration; a 125-second lesson shows its
                    // category title followed by · 02:05.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            imageVector = Icons.Outlined.MenuBook,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = LocalBrandPalette.current.accent
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(
                            text = lesson.categoryTitle + " · " + formatLessonDuration(lesson.durationSeconds),
                            color = LocalBrandPalette.current.secondaryText,
                            style = MaterialTheme.typography.labelLarge
                        )
                    }
                }
            }
        }
    }
}
