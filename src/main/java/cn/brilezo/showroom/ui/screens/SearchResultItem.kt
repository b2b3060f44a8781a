/*
 * Renders the search result at index as a row whose click is handled by a SearchResultClickAction.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import cn.brilezo.showroom.model.AppRoute
import cn.brilezo.showroom.model.SearchResult

@Composable
internal fun LazyItemScope.SearchResultItem(
    index: Int,
    items: List<SearchResult>,
    dismissKeyboard: () -> Unit,
    onResult: (AppRoute) -> Unit
) {
    val result = items[index]
    // Keyed on all three inputs, so recomposition reuses one click object until a callback or the
    // result changes, keeping onClick stable.
    val clickAction = remember(dismissKeyboard, onResult, result) {
        SearchResultClickAction(
            dismissKeyboard = dismissKeyboard,
            onResult = onResult,
            result = result
        )
    }
    SearchResultRow(result = result, onClick = clickAction)
}
