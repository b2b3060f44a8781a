/*
 * Jumps the grid to its first item without animation, suspending until the jump is done.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridState

internal suspend fun pabloCaseImageWallScrollToStart(gridState: LazyGridState) {
    gridState.scrollToItem(index = 0)
}
