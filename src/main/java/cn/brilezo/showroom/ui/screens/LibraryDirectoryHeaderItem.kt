/*
 * Builds the directory header item for the library list, padding it with the shared inset at the
 * sides and 24dp at the top.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.model.PresentationDocument

internal class LibraryDirectoryHeaderItem(
    private val documents: List<PresentationDocument>,
    private val wide: Boolean,
    private val inset: Dp,
    private val loading: Boolean,
    private val failed: Boolean,
    private val searchQuery: String,
    private val onSearchQueryChanged: (String) -> Unit,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The fourth argument is loading || failed and the last is its exact negation, so exactly
        // one of the two is true at any time.
        LibraryDirectoryHeader(
            documents,
            wide,
            Modifier.padding(start = inset, top = 24.dp, end = inset),
            loading || failed,
            searchQuery,
            onSearchQueryChanged,
            !loading && !failed,
        )
    }
}
