/*
 * For each page index the flow emits, stores the id of the item on that page into a shared state,
 * or null if the index has no item.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.MutableState

import cn.brilezo.showroom.casegallery.PabloCaseGalleryItem

import kotlinx.coroutines.flow.FlowCollector

private class PabloCaseExhibitionPageCollector(
    private val items: List<PabloCaseGalleryItem>,
    private val retainedItemId: MutableState<String?>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        retainedItemId.value = items.getOrNull(value)?.id
    }
}
