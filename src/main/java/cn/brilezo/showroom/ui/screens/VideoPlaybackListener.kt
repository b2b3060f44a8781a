/*
 * Mirrors player callbacks into the shared VideoPlaybackSession: each callback overwrites the
 * buffering or playing flag, and playback errors become a message reported to the session.
 */
package cn.brilezo.showroom.ui.screens

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

internal class VideoPlaybackListener(
    private val session: VideoPlaybackSession,
) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        // Any other state, such as ready, idle or ended, clears the flag.
        session.isBuffering = playbackState == Player.STATE_BUFFERING
    }

    override fun onIsPlayingChanged(nowPlaying: Boolean) {
        session.isPlaying = nowPlaying
    }

    override fun onPlayerError(error: PlaybackException) {
        session.reportFailure(error.playbackFailureMessage())
    }
}
