package cn.brilezo.showroom.ui.screens

import android.content.Context
import android.view.LayoutInflater
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import cn.brilezo.showroom.R
import cn.brilezo.showroom.model.BrandVideo
import cn.brilezo.showroom.model.VideoSource
import cn.brilezo.showroom.ui.components.PabloPrimaryButton
import kotlinx.coroutines.delay

/** How long a video may buffer before its first frame until the session reports a timeout. */
private const val REEL_FIRST_FRAME_TIMEOUT_MILLIS = 20_000L

/**
 * Full-screen vertical reels over one player: swiping settles on a page, and the settled page's
 * video is loaded into the shared session and played. Its cover fades out once a frame of that
 * video has rendered. Back closes the reels.
 */
@Composable
internal fun VideoReelPlayer(
    videos: List<BrandVideo>,
    initialIndex: Int,
    onClose: () -> Unit,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val session = remember { VideoPlaybackSession(ExoPlayer.Builder(context).build()) }
    DisposableEffect(session, lifecycleOwner) {
        val listener = VideoPlaybackListener(session)
        val analyticsListener = VideoPlaybackAnalyticsListener(session)
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_STOP -> session.pauseForLifecycle()
                Lifecycle.Event.ON_START -> session.resumeFromLifecycle()
                else -> Unit
            }
        }
        session.player.addListener(listener)
        session.player.addAnalyticsListener(analyticsListener)
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        VideoPlaybackDisposable(lifecycleOwner, lifecycleObserver, session, analyticsListener, listener)
    }

    val pagerState = rememberPagerState(initialPage = initialIndex) { videos.size }
    val retainedVideoId = remember { mutableStateOf(videos.getOrNull(initialIndex)?.id) }
    LaunchedEffect(pagerState, videos) {
        snapshotFlow { pagerState.settledPage }.collect(VideoReelPageCollector(videos, retainedVideoId))
    }
    val activeVideo = videos.firstOrNull { it.id == retainedVideoId.value }
    LaunchedEffect(activeVideo) {
        val video = activeVideo ?: return@LaunchedEffect
        session.load(video.id, videoMediaItem(video, context))
        session.play()
    }
    // Only a video still waiting for its first frame can time out; a frame or a failure ends the
    // wait by restarting this effect.
    LaunchedEffect(session.loadedVideoId, session.hasRenderedFirstFrame, session.playbackFailure) {
        if (session.loadedVideoId != null && !session.hasRenderedFirstFrame && session.playbackFailure == null) {
            delay(REEL_FIRST_FRAME_TIMEOUT_MILLIS)
            session.reportTimeout()
        }
    }
    val revealProgress = remember { Animatable(0f) }
    LaunchedEffect(session.renderedVideoId) {
        revealProgress.snapTo(0f)
        if (session.renderedVideoId != null) revealProgress.animateTo(1f, tween(240))
    }
    BackHandler(onBack = onClose)

    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black)
            .testTag("video.reel"),
    ) {
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { viewContext ->
                // The layout's root is the PlayerView (texture surface, no controller).
                (LayoutInflater.from(viewContext).inflate(R.layout.video_reel_player_view, null) as PlayerView).apply {
                    player = session.player
                }
            },
        )
        VerticalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxSize()
                .testTag("video.reel.pager")
                .semantics { stateDescription = session.stateDescription }
                .clickable(onClickLabel = "播放或暂停") { session.toggle() },
            key = { videos[it].id },
            pageContent = videoReelPageContent(
                videos = videos,
                settledPage = pagerState.settledPage,
                activeCanReveal = session.hasRenderedFirstFrame &&
                    session.renderedVideoId == videos.getOrNull(pagerState.settledPage)?.id,
                revealProgress = revealProgress,
            ),
        )
        session.playbackFailure?.let { message ->
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(24.dp)
                    .background(Color.Black.copy(alpha = 0.7f))
                    .padding(20.dp)
                    .testTag("video.reel.failure"),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(message, color = Color.White, textAlign = TextAlign.Center)
                PabloPrimaryButton(text = "重试", onClick = { session.retry() })
            }
        }
        IconButton(
            onClick = onClose,
            modifier = Modifier
                .statusBarsPadding()
                .padding(8.dp)
                .testTag("video.reel.close"),
        ) {
            Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "返回", tint = Color.White)
        }
    }
}

/** One reel: the cover at artworkAlpha over the player, with the title and subtitle below. */
@Composable
internal fun VideoReelPage(
    video: BrandVideo,
    artworkAlpha: Float,
    modifier: Modifier = Modifier,
) {
    Box(modifier) {
        VideoCoverArtwork(
            video = video,
            fillMaxSize = true,
            contentScale = ContentScale.Fit,
            modifier = Modifier.alpha(artworkAlpha),
        )
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.6f))))
                .padding(horizontal = 20.dp, vertical = 28.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(video.title, color = Color.White, style = MaterialTheme.typography.titleLarge)
            Text(video.subtitle, color = Color.White.copy(alpha = 0.8f), style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/**
 * The cover stays opaque on every page but the settled one whose video has rendered; there it
 * fades out as revealProgress runs from 0 to 1.
 */
internal fun reelArtworkAlpha(isActivePage: Boolean, canReveal: Boolean, revealProgress: Float): Float =
    if (isActivePage && canReveal) 1f - revealProgress.coerceIn(0f, 1f) else 1f

/**
 * The loaded media is kept when the same video with the same item is asked for again and it has
 * not failed; a failed one is loaded afresh.
 */
internal fun canReuseVideoMedia(
    loadedVideoId: String?,
    videoId: String,
    sameMediaItem: Boolean,
    hasFailed: Boolean,
): Boolean = loadedVideoId == videoId && sameMediaItem && !hasFailed

internal fun reelPlaybackStateDescription(
    hasFailed: Boolean,
    hasRenderedFirstFrame: Boolean,
    isBuffering: Boolean,
    hasRequestedPlay: Boolean,
    isPlaying: Boolean,
): String = when {
    hasFailed -> "播放失败"
    isPlaying -> "正在播放"
    isBuffering && hasRequestedPlay -> "正在缓冲"
    !hasRenderedFirstFrame -> "正在载入"
    else -> "已暂停"
}

/** The media id of a window, or null for a window the timeline doesn't hold. */
internal fun Timeline.mediaIdAt(windowIndex: Int): String? =
    if (windowIndex in 0 until windowCount) getWindow(windowIndex, Timeline.Window()).mediaItem.mediaId else null

internal fun PlaybackException.playbackFailureMessage(): String =
    // Codes 2000..2999 are the I/O (network and file) failures.
    if (errorCode in 2000..2999) "网络异常，视频暂时无法载入。" else "视频暂时无法播放，请重试。"

/** The media item of a video, with its id as the media id that first-frame events carry. */
internal fun videoMediaItem(video: BrandVideo, context: Context): MediaItem {
    val uri = when (val source = video.source) {
        is VideoSource.Remote -> source.url
        is VideoSource.Bundled -> "android.resource://${context.packageName}/${source.resourceRes}"
    }
    return MediaItem.Builder().setMediaId(video.id).setUri(uri).build()
}
