/*
 * Feeds ExoPlayer events into Compose state. The first rendered frame marks the video as shown,
 * and any playback error stores one fixed message and clears that mark.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

internal class FactoryRecordingPlayerListener(
    private val hasRenderedFirstFrame: MutableState<Boolean>,
    private val playbackError: MutableState<String?>,
) : Player.Listener {
    override fun onRenderedFirstFrame() {
        hasRenderedFirstFrame.value = true
    }

    override fun onPlayerError(error: PlaybackException) {
        playbackError.value = "视频暂时无法播放，请检查网络后重试。"
        hasRenderedFirstFrame.value = false
    }
}
