/*
 * Shows a category's cases as a scrolling grid of image tiles whose layout follows the available
 * width. PabloCaseImageWall reads its width, derives the columns, padding and gaps from it, and
 * composes one PabloCaseTile per item. A tile tap calls onCase with the item id first and the
 * shown category id second.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import cn.brilezo.showroom.casegallery.PabloCaseGalleryItem

/**
 * categoryId feeds the test tags, the scroll reset and each tile's open callback.
 */
@Composable
internal fun PabloCaseImageWall(
    categoryId: String,
    items: List<PabloCaseGalleryItem>,
    onCase: (String, String) -> Unit,
) {
    BoxWithConstraints {
        // maxWidth comes from BoxWithConstraints, so a 700dp width gives three columns and 950dp
        // gives four.
        val gridCount = pabloCaseGalleryColumnCount(maxWidth)
        // Uses the same 600dp breakpoint as three columns: wider walls get 24dp sides and 14dp
        // gaps, narrower ones 14dp and 10dp.
        val horizontalPadding = if (maxWidth >= 600.dp) 24.dp else 14.dp
        val gridGap = if (maxWidth >= 600.dp) 14.dp else 10.dp
        val gridState = rememberLazyGridState()
        // Return to the top of the grid whenever the category changes.
        LaunchedEffect(categoryId) {
            // Also runs on first composition, while the grid is already at the top.
            gridState.scrollToItem(0)
        }
        // Top and bottom padding scroll with the content, and the test tag differs per category.
        LazyVerticalGrid(
            columns = GridCells.Fixed(gridCount),
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding()
                .testTag("cases.grid.$categoryId"),
            state = gridState,
            contentPadding = PaddingValues(start = horizontalPadding, end = horizontalPadding, top = 16.dp, bottom = 28.dp),
            verticalArrangement = Arrangement.spacedBy(gridGap),
            horizontalArrangement = Arrangement.spacedBy(gridGap),
        ) {
            // Keys by item id, so ids must be unique within items or the grid throws; the single
            // shared content type lets any tile slot be reused for another item.
            items(
                items = items,
                key = PabloCaseGalleryItem::id,
                contentType = { "case-tile" },
            ) { item ->
                PabloCaseTile(
                    item = item,
                    modifier = Modifier.aspectRatio(1.6f),
                    categoryId = categoryId,
                    onOpen = onCase,
                )
            }
        }
    }
}

// Two columns on phones, three from 600dp, four from 900dp.
internal fun pabloCaseGalleryColumnCount(width: Dp): Int = when {
    // Checked widest first, so widths of 900dp and up never reach the 600dp branch.
    width >= 900.dp -> 4
    width >= 600.dp -> 3
    else -> 2
}

/**
 * One image of the wall: the thumbnail with its title; a tap opens the case in the category the
 * wall shows.
 */
@Composable
private fun PabloCaseTile(
    item: PabloCaseGalleryItem,
    modifier: Modifier,
    categoryId: String,
    onOpen: (String, String) -> Unit,
) {
    // Clip comes before background and clickable, so the dark fill and the press ripple both
    // follow the rounded corners; the caller's modifier supplies the aspect ratio.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFF171310))
            .testTag("cases.tile.${item.id}")
            .clickable(role = Role.Button) { onOpen(item.id, categoryId) },
    ) {
        // The image fills the tile and is cropped to it, and its retry control gets a per-item
        // test tag.
        PabloRemoteCaseImage(
            imageUrl = item.thumbnailUrl,
            contentDescription = item.title,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize(),
            retryTestTag = "cases.tile.retry.${item.id}",
        )
        // Composed after the image so it draws on top; the translucent black strip keeps the white
        // text readable, and long titles end in an ellipsis.
        Text(
            text = item.title,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.46f))
                .padding(horizontal = 8.dp, vertical = 5.dp),
            color = Color.White,
            style = MaterialTheme.typography.labelSmall,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
