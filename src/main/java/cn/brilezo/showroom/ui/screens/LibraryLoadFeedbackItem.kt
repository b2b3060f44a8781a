/*
 * Shows the content load feedback as a list item, padded only horizontally by the inset and with
 * retry delegated to onRetry.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import cn.brilezo.showroom.ui.components.ContentLoadFeedback
import cn.brilezo.showroom.ui.components.ContentLoadState

internal class LibraryLoadFeedbackItem(
    private val loadState: ContentLoadState,
    private val onRetry: () -> Unit,
    private val inset: Dp,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The second argument is always false for this item, whatever the load state.
        ContentLoadFeedback(
            loadState,
            false,
            onRetry,
            Modifier.padding(horizontal = inset),
        )
    }
}
