/*
 * Wraps one ExoPlayer and mirrors its progress into Compose state so the UI recomposes as playback
 * changes. load prepares new media paused. play, toggle and retry start playback. pauseForDetails
 * with resumeAfterDetails, and pauseForLifecycle with resumeFromLifecycle, are pause/resume pairs
 * meant to be called in that order. reportFailure, reportTimeout and markFirstFrameRendered are
 * called from outside to record player outcomes, and stateDescription summarises the flags.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer

internal class VideoPlaybackSession(val player: ExoPlayer) {
    var loadedVideoId by mutableStateOf<String?>(null)
        private set
    var renderedVideoId by mutableStateOf<String?>(null)
        private set
    private var mediaItem: MediaItem? = null
    private var resumeAfterLifecyclePause = false
    var isBuffering by mutableStateOf(false)
    var hasRequestedPlay by mutableStateOf(false)
    var hasRenderedFirstFrame by mutableStateOf(false)
    var playbackFailure by mutableStateOf<String?>(null)
    var isPlaying by mutableStateOf(false)

    fun play() {
        // Without loaded media this does nothing, so hasRequestedPlay stays false until load has
        // run.
        if (mediaItem == null) return
        hasRequestedPlay = true
        playbackFailure = null
        player.play()
    }

    fun pause() {
        player.pause()
    }

    fun pauseForDetails(): Boolean {
        // Resume is only offered if the player was set to play and no failure is shown, so a
        // paused or failed session stays paused afterwards.
        val shouldResume = player.playWhenReady && playbackFailure == null
        player.pause()
        return shouldResume
    }

    fun resumeAfterDetails(shouldResume: Boolean) {
        if (shouldResume) play()
    }

    fun toggle() {
        if (player.isPlaying) pause() else play()
    }

    fun retry() {
        // The same item is set and prepared again, and failure and first-frame state are cleared
        // so the UI shows buffering until a new frame arrives.
        val item = mediaItem ?: return
        playbackFailure = null
        hasRenderedFirstFrame = false
        renderedVideoId = null
        hasRequestedPlay = true
        isBuffering = true
        player.setMediaItem(item)
        player.prepare()
        player.play()
    }

    fun load(videoId: String, nextMediaItem: MediaItem) {
        // When the helper reports that the current media can be reused, nothing is reset.
        // Otherwise every flag returns to its not-started value and the item is prepared with
        // playWhenReady false, so loading never starts playback.
        if (canReuseVideoMedia(loadedVideoId, videoId, mediaItem == nextMediaItem, playbackFailure != null)) return
        loadedVideoId = videoId
        renderedVideoId = null
        mediaItem = nextMediaItem
        player.playWhenReady = false
        isBuffering = true
        hasRequestedPlay = false
        hasRenderedFirstFrame = false
        playbackFailure = null
        isPlaying = false
        player.setMediaItem(nextMediaItem)
        player.prepare()
    }

    fun pauseForLifecycle() {
        // The OR keeps the flag set when this is called twice before a resume; otherwise the
        // second call would see the already-paused player and clear it.
        resumeAfterLifecyclePause = resumeAfterLifecyclePause || player.playWhenReady
        player.pause()
    }

    fun resumeFromLifecycle() {
        // This calls player.play() directly, so hasRequestedPlay and playbackFailure are left
        // alone. The flag is cleared afterwards, so a later resume without a pause does nothing.
        if (resumeAfterLifecyclePause) player.play()
        resumeAfterLifecyclePause = false
    }

    fun reportFailure(message: String) {
        isBuffering = false
        hasRenderedFirstFrame = false
        renderedVideoId = null
        playbackFailure = message
    }

    fun reportTimeout() {
        player.pause()
        isBuffering = false
        hasRenderedFirstFrame = false
        renderedVideoId = null
        playbackFailure = "载入超时，请检查网络后重试。"
    }

    fun markFirstFrameRendered(mediaId: String?) {
        // Frames reported for any other media id, such as one left over after load switched
        // videos, are ignored.
        if (mediaId == loadedVideoId) {
            hasRenderedFirstFrame = true
            renderedVideoId = loadedVideoId
        }
    }

    /**
     * Recomputed from the flags on every read.
     */
    val stateDescription: String
        get() = reelPlaybackStateDescription(
            playbackFailure != null,
            hasRenderedFirstFrame,
            isBuffering,
            hasRequestedPlay,
            isPlaying,
        )
}
