/*
 * Holds a header composable so it can be emitted as a lazy-grid item; Content only calls header.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

class VideoGridHeaderItem(
    private val header: @Composable () -> Unit,
) {
    @Composable
    fun LazyGridItemScope.Content() {
        header()
    }
}
