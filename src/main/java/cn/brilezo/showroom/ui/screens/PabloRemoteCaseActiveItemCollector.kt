/*
 * Collects emitted indexes and ignores any that fall outside scopedItems. For a valid index it
 * records the item's id in retainedItemId, then notifies onActiveItemChanged with that id and the
 * index.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.MutableState
import cn.brilezo.showroom.casegallery.PabloCaseGalleryItem
import kotlinx.coroutines.flow.FlowCollector

internal class PabloRemoteCaseActiveItemCollector(
    private val scopedItems: List<PabloCaseGalleryItem>,
    private val onActiveItemChanged: (String, Int) -> Unit,
    private val retainedItemId: MutableState<String?>,
) : FlowCollector<Int> {
    override suspend fun emit(
        value: Int,
    ) {
        val item =
            scopedItems.getOrNull(
                value,
            ) ?: return
        val itemIndex =
            value
        val itemId =
            item.id
        val activeItemChanged =
            onActiveItemChanged
        // The id is stored before the callback runs, so any code the callback triggers already
        // reads the new retained id.
        retainedItemId.value = itemId
        activeItemChanged(
            itemId,
            itemIndex,
        )
    }
}
