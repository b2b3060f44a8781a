/*
 * Holds a composable slot so it can be emitted as a lazy-grid item; Content only calls
 * emptyContent.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

class VideoGridEmptyItem(
    private val emptyContent: @Composable () -> Unit,
) {
    @Composable
    fun LazyGridItemScope.Content() {
        emptyContent()
    }
}
