/*
 * Shows the recording shelf, with its header, as a single lazy-list item. Recordings, load state
 * and the retry action are taken from composition locals, so an instance stores only the selection
 * callback.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import cn.brilezo.showroom.data.FactoryRecording

internal class FactoryRecordingShelfItem(
    private val onSelectRecording: (FactoryRecording) -> Unit
) : LazyItemContent {
    @Composable
    override fun LazyItemScope.Content() {    val recordings = LocalFactoryRecordings.current
    val recordingState = LocalFactoryRecordingLoadState.current
    val onRetryRecordings = LocalFactoryRecordingRetry.current
    FactoryRecordingShelf(
        recordings = recordings,
        onSelectRecording = onSelectRecording,
        showHeader = true,
        loadState = recordingState,
        onRetry = onRetryRecordings,
    )
    }
}
