/*
 * Draws the shelf card at a given index with a fixed width, 360 dp when wideCards is set and 304
 * dp otherwise. A tap reports that card's recording through onSelectRecording.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.data.FactoryRecording

private class FactoryRecordingShelfItemContent(
    private val items: List<FactoryRecording>,
    private val onSelectRecording: (FactoryRecording) -> Unit,
    private val wideCards: Boolean
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val recording = this.items[index]
        FactoryRecordingCard(recording = recording, modifier = Modifier.width(width = if (this.wideCards) 360.dp else 304.dp), onClick = { this.onSelectRecording.invoke(recording) })
    }
}
