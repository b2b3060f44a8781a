/*
 * Renders one collection chip by index, marking it selected when its title equals the chosen
 * collection and reporting that title on click.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class PabloCollectionItemContent(
    private val items: List<PabloProductCollection>,
    private val selectedCollection: String?,
    private val onSelectCollection: (String?) -> Unit,
) {
    /**
     * Titles act as identity here, so two collections with the same title would show as selected
     * together.
     */
    val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val collection = items[index]
        PabloCollectionChip(
            title = collection.title,
            itemCount = collection.itemCount,
            selected = selectedCollection == collection.title,
            accessibilityRole = "product.collection.${collection.title}",
            onClick = { onSelectCollection(collection.title) },
        )
    }
}
