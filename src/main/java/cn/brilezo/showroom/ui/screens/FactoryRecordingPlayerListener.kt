package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

internal class FactoryRecordingPlayerListener(
    private val hasRenderedFirstFrameDelegate: MutableState<Boolean>,
    private val playbackErrorDelegate: MutableState<String?>,
) : Player.Listener {
    override fun onRenderedFirstFrame() {
        hasRenderedFirstFrameDelegate.value = true
    }

    /**
     * Every playback error shows the same fixed message and clears the first-frame flag until a
     * new frame renders.
     */
    override fun onPlayerError(error: PlaybackException) {
        playbackErrorDelegate.value = "视频暂时无法播放，请检查网络后重试。"
        hasRenderedFirstFrameDelegate.value = false
    }
}
