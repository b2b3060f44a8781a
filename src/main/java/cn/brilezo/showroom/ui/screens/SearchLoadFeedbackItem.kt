package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import cn.brilezo.showroom.ui.components.ContentLoadFeedback
import cn.brilezo.showroom.ui.components.ContentLoadState

@Composable
internal fun LazyItemScope.SearchLoadFeedbackItem(
    loadState: ContentLoadState,
    onRetry: () -> Unit
) {
    // hasContent is always false here, so this item reflects only loadState and offers onRetry.
    ContentLoadFeedback(
        state = loadState,
        hasContent = false,
        onRetry = onRetry
    )
}
