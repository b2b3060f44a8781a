/*
 * Lays out a recording's player viewport and its details panel inside a constraint-aware box,
 * picking a side-by-side row or a stacked column from the space the box offers. Both branches read
 * the current error and first-frame values from the shared MutableState holders. Both pass a retry
 * callback that hands those same holders, the player and the media item to retryPlayback. Reading
 * the holders' values during invoke subscribes this content to them, so a change to either
 * recomposes the layout with the new values.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import cn.brilezo.showroom.data.FactoryRecording

/**
 * The two MutableState fields are held as holders, not values, so that invoke reads them fresh on
 * each composition and the retry callback can pass the holders themselves on.
 */
private class FactoryRecordingPlayerBoxContent(
    private val recording: FactoryRecording,
    private val player: ExoPlayer,
    private val playbackError: MutableState<String?>,
    private val hasRenderedFirstFrame: MutableState<Boolean>,
    private val mediaItem: MediaItem
) : @Composable BoxWithConstraintsScope.() -> Unit {
    /**
     * Wide layout needs both conditions: an 800×500 dp box gets the row, while a 900×1000 dp box
     * (taller than wide) or a 560×400 dp box (under 600 dp) gets the column.
     */
    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        // Wide landscape space: player and details side by side
        if (scope.maxWidth > scope.maxHeight && scope.maxWidth >= 600.dp) {
            // The details panel is measured first within 250–330 dp, then the weighted viewport
            // takes all remaining width, with an 18 dp gap between them.
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.spacedBy(18.dp),
                verticalAlignment = Alignment.Top
            ) {
                FactoryRecordingPlayerViewport(
                    recording = this@FactoryRecordingPlayerBoxContent.recording,
                    player = this@FactoryRecordingPlayerBoxContent.player,
                    hasRenderedFirstFrame = this@FactoryRecordingPlayerBoxContent.hasRenderedFirstFrame.value,
                    playbackError = this@FactoryRecordingPlayerBoxContent.playbackError.value,
                    onRetry = { -> retryPlayback(this@FactoryRecordingPlayerBoxContent.player, this@FactoryRecordingPlayerBoxContent.mediaItem, this@FactoryRecordingPlayerBoxContent.playbackError, this@FactoryRecordingPlayerBoxContent.hasRenderedFirstFrame) },
                    modifier = Modifier.weight(1.0f).fillMaxHeight()
                )
                FactoryRecordingDetails(
                    recording = this@FactoryRecordingPlayerBoxContent.recording,
                    modifier = Modifier.widthIn(250.dp, 330.dp).fillMaxHeight()
                )
            }
            // Returns early so the stacked column below is not emitted as well.
            return
        }
        // Stacked layout: the details take their natural height at full width, and the weighted
        // viewport fills whatever height is left, with a 14 dp gap between them.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start
        ) {
            FactoryRecordingPlayerViewport(
                recording = this@FactoryRecordingPlayerBoxContent.recording,
                player = this@FactoryRecordingPlayerBoxContent.player,
                hasRenderedFirstFrame = this@FactoryRecordingPlayerBoxContent.hasRenderedFirstFrame.value,
                playbackError = this@FactoryRecordingPlayerBoxContent.playbackError.value,
                onRetry = { -> retryPlayback(this@FactoryRecordingPlayerBoxContent.player, this@FactoryRecordingPlayerBoxContent.mediaItem, this@FactoryRecordingPlayerBoxContent.playbackError, this@FactoryRecordingPlayerBoxContent.hasRenderedFirstFrame) },
                modifier = Modifier.fillMaxWidth().weight(1.0f)
            )
            // Placed after the viewport so the details sit below the player.
            FactoryRecordingDetails(
                recording = this@FactoryRecordingPlayerBoxContent.recording,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
