package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.Arrangement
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

@Composable
private fun PabloCaseImageWall(
    categoryId: String,
    items: List<PabloCaseGalleryItem>,
    onCase: (String, String) -> Unit,
) {
    // Widths of 600dp and up get wider side padding and wider gaps between tiles.
    BoxWithConstraints {
        val gridCount = pabloCaseGalleryColumnCount(maxWidth)
        val horizontalPadding = if (maxWidth >= 600.dp) 24.dp else 14.dp
        val gridGap = if (maxWidth >= 600.dp) 14.dp else 10.dp
        val gridState = rememberLazyGridState()
        // Return to the top of the grid whenever the category changes.
        LaunchedEffect(categoryId) {
            // The grid state is remembered across category changes, so without this scroll the new
            // list would open at the old offset.
            gridState.scrollToItem(0)
        }
        // The test tag carries the category id so each category's grid can be found on its own.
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
            // Keys come from item ids and must be unique within the list, or the grid throws.
            // Tiles are 1.6:1, so a 160dp wide tile is 100dp tall.
            items(
                items = items,
                key = PabloCaseGalleryItem::id,
                contentType = { "case-tile" },
            ) { item ->
                PabloCaseTile(
                    item = item,
                    modifier = Modifier.aspectRatio(1.6f),
                    trackingCategory = categoryId,
                    trackingRun = true,
                    onOpen = onCase,
                )
            }
        }
    }
}
