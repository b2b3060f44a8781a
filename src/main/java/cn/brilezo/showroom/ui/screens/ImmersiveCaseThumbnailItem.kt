/*
 * Draws one tappable thumbnail tile that is 1.6 times as wide as the given height and fills its
 * parent's height. A selected tile gets a 2dp border in ImmersiveCaseAccent; any other tile gets a
 * 1dp faint white border. The tile is selectable with the Tab role, so a tap calls onSelect and
 * accessibility services report the selected state. Loading the picture is left to
 * PabloRemoteCaseImage, and the test tags for both the tile and its retry control are built from
 * the item id.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import cn.brilezo.showroom.casegallery.PabloCaseGalleryItem

/**
 * Draws one thumbnail in a horizontal strip; the caller decides which one is selected, from the
 * pager's current page.
 */
@Composable
internal fun ImmersiveCaseThumbnailItem(
    thumbnailItem: PabloCaseGalleryItem,
    selected: Boolean,
    thumbnailHeight: Float,
    onSelect: () -> Unit,
) {
    // For example, a thumbnailHeight of 50 gives an 80dp width. The 1.6 ratio only holds when the
    // parent's height matches thumbnailHeight, because fillMaxHeight takes the height from the
    // parent. The tile is clipped before the dark background is painted so the fill keeps the 8dp
    // rounded corners.
    Box(
        modifier = Modifier
            .width((thumbnailHeight * 1.6f).dp)
            .fillMaxHeight()
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFF171310))
            .border(
                width = if (selected) 2.dp else 1.dp,
                color = if (selected) ImmersiveCaseAccent else Color.White.copy(alpha = 0.18f),
                shape = RoundedCornerShape(8.dp)
            )
            .testTag("cases.exhibition.thumb.${thumbnailItem.id}")
            .selectable(
                selected = selected,
                onClick = onSelect,
                role = Role.Tab
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Crop fills the whole tile and cuts off the edges of any image whose shape differs, and
        // the item title serves as the accessible label.
        PabloRemoteCaseImage(
            imageUrl = thumbnailItem.thumbnailUrl,
            contentDescription = thumbnailItem.title,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize(),
            retryTestTag = "cases.exhibition.thumb.retry.${thumbnailItem.id}",
        )
    }
}
