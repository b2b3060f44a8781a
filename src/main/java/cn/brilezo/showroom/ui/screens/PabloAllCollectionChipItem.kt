/*
 * Supplies the lazy-list item for the "all" collection chip, which shows the total item count and
 * clears the collection choice when tapped.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// The leading "all" chip; it is selected when no collection is chosen.
internal class PabloAllCollectionChipItem(
    private val totalItemCount: Int,
    private val selectedCollection: String?,
    private val onSelectCollection: (String?) -> Unit,
) {
    /**
     * Selection compares against null, so choosing any collection turns this chip off, and a click
     * always sends null, never a title.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        PabloCollectionChip(
            title = "\u5168\u90e8",
            itemCount = totalItemCount,
            selected = selectedCollection == null,
            accessibilityRole = "product.collection.all",
            onClick = { onSelectCollection(null) },
        )
    }
}
