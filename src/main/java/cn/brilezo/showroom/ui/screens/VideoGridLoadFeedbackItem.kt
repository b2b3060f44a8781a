/*
 * Shows ContentLoadFeedback for the held load state as a grid item. It always passes hasContent =
 * false and forwards onRetry unchanged.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import cn.brilezo.showroom.ui.components.ContentLoadFeedback
import cn.brilezo.showroom.ui.components.ContentLoadState

class VideoGridLoadFeedbackItem(
    private val loadState: ContentLoadState,
    private val onRetry: () -> Unit,
) {
    @Composable
    fun LazyGridItemScope.Content() {
        ContentLoadFeedback(
            state = loadState,
            hasContent = false,
            onRetry = onRetry,
        )
    }
}
