/*
 * Draws one row of a video grid inside a lazy list: the sublist at the given index becomes
 * equal-width cells separated by the gap. Each cell holds a phone-style or library-style card,
 * chosen by the layout flag, reports its grid position to accessibility services and passes its
 * video to the selection callback on click.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import cn.brilezo.showroom.model.BrandVideo

@Composable
internal fun LazyItemScope.VideoRowItem(
    items: List<List<BrandVideo>>,
    inset: Dp,
    gap: Dp,
    columns: Int,
    phoneLayout: Boolean,
    onVideoSelected: (BrandVideo) -> Unit,
    index: Int,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = inset),
        horizontalArrangement = Arrangement.spacedBy(gap),
    ) {
        // Each cell has weight 1, the same as each filler spacer, so every column gets an equal
        // share of the width left after gaps.
        items[index].forEachIndexed { columnIndex, video ->
            Box(Modifier.weight(1f)) {
                val itemModifier = Modifier.semantics {
                    // The reported row is the list index plus two, so the sublist at index 0
                    // reports row 2; the column is the position within this row.
                    collectionItemInfo = CollectionItemInfo(
                        rowIndex = index + 2,
                        rowSpan = 1,
                        columnIndex = columnIndex,
                        columnSpan = 1,
                    )
                }
                if (phoneLayout) {
                    PhoneCaseVideoCard(
                        video = video,
                        onClick = { onVideoSelected(video) },
                        modifier = itemModifier,
                    )
                } else {
                    VideoLibraryCard(
                        video = video,
                        onClick = { onVideoSelected(video) },
                        modifier = itemModifier,
                    )
                }
            }
        }
        // Fill the remaining columns so a short last row keeps the grid widths
        repeat(columns - items[index].size) {
            // With columns 3 and two videos, one spacer is added; a count of zero or less adds
            // none.
            Spacer(Modifier.weight(1f))
        }
    }
}
