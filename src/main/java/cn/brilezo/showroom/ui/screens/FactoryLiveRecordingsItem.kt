/*
 * Connects the recordings shelf to the screen's lazy list. It reads the recordings, their load
 * state and the retry callback from composition locals, so an ancestor must provide them.
 */
package cn.brilezo.showroom.ui.screens

import android.content.res.Configuration
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import cn.brilezo.showroom.data.FactoryRecording

@Composable
internal fun LazyItemScope.FactoryLiveRecordingsItem(
    configuration: Configuration,
    onSelectRecording: (FactoryRecording) -> Unit
) {
    val recordings = LocalFactoryRecordings.current
    val recordingState = LocalFactoryRecordingLoadState.current
    val onRetryRecordings = LocalFactoryRecordingRetry.current
    // Screens 600dp wide or more get the wide shelf layout, so 600 gives wide and 599 gives
    // narrow.
    FactoryRecordingShelf(
        recordings = recordings,
        onSelectRecording = onSelectRecording,
        isWide = configuration.screenWidthDp >= 600,
        recordingState = recordingState,
        onRetryRecordings = onRetryRecordings
    )
}
