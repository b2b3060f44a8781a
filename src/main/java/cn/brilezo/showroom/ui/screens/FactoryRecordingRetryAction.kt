/*
 * Wraps retryPlayback as a no-argument function object that carries the player, media item and
 * both state holders, passing them on unchanged each time it is invoked.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.MutableState
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer

internal class FactoryRecordingRetryAction(
    private val player: ExoPlayer,
    private val mediaItem: MediaItem?,
    private val playbackError: MutableState<String?>,
    private val hasRenderedFirstFrame: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        retryPlayback(player, mediaItem, playbackError, hasRenderedFirstFrame)
    }
}
