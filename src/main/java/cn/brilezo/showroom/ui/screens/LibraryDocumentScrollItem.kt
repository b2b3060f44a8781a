/*
 * Renders one lazy-list row by looking up the document at the given index and placing its index
 * card in a horizontally padded box aligned to the top start.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.model.PresentationDocument

@Composable
internal fun LazyItemScope.LibraryDocumentScrollItem(
    items: List<PresentationDocument>,
    index: Int,
    contentPadding: Dp,
    onOpenDocument: (PresentationDocument) -> Unit,
) {
    // Indexing throws if index is outside items, so callers must pass an index below items.size.
    val document = items[index]
    Box(
        modifier = Modifier.padding(horizontal = contentPadding),
        contentAlignment = Alignment.TopStart,
    ) {
        DocumentIndexItem(
            document = document,
            compactTitleEstimateHeight = 104.dp,
            onOpenDocument = { onOpenDocument(document) },
        )
    }
}
