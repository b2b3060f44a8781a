package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import cn.brilezo.showroom.ui.components.ContentLoadFeedback
import cn.brilezo.showroom.ui.components.ContentLoadState

@Composable
private fun LazyItemScope.SearchLoadFeedbackItem(
    loadState: ContentLoadState,
    onRetry: () -> Unit
) {
    // isEmpty is always false here, so this item reflects only loadState and offers onRetry.
    ContentLoadFeedback(
        loadState = loadState,
        isEmpty = false,
        onRetry = onRetry
    )
}
