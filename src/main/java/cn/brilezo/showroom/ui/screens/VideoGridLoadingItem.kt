/*
 * Draws a VideoCardLoading placeholder for the held category as a grid item; every index produces
 * the same card.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import cn.brilezo.showroom.model.VideoCategory

class VideoGridLoadingItem(
    private val category: VideoCategory,
) {
    @Composable
    fun LazyGridItemScope.Content(index: Int) {
        VideoCardLoading(category)
    }
}
