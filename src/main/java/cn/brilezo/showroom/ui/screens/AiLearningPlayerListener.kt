/*
 * Connects ExoPlayer callbacks to Compose state, setting a first-frame flag and a user-facing
 * error message that the UI can observe.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

internal class AiLearningPlayerListener(
    private val hasRenderedFirstFrame: MutableState<Boolean>,
    private val playbackError: MutableState<String?>,
) : Player.Listener {
    override fun onRenderedFirstFrame() { hasRenderedFirstFrame.value = true }
    /**
     * The first-frame flag is cleared on error, so the video is treated as not yet rendered until
     * a new frame arrives.
     */
    override fun onPlayerError(error: PlaybackException) { playbackError.value = "视频暂时无法播放，请稍后重试。"; hasRenderedFirstFrame.value = false }
}
