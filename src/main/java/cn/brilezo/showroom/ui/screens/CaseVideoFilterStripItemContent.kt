/*
 * Renders one filter chip for each category in a lazy list, combining the category list, the video
 * list, per-category counts and the current selection. Content picks the category by index, so the
 * index must be within items.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import cn.brilezo.showroom.data.PabloCaseVideoCategory

class CaseVideoFilterStripItemContent(
    private val items: List<PabloCaseVideoCategory>,
    private val videos: List<*>,
    private val counts: Map<String, Int>,
    private val selectedCategoryId: String,
    private val onCategorySelected: (PabloCaseVideoCategory) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val category = items[index]
        CaseVideoFilterChip(
            category = category,
            count = when {
                // The "all" category shows the total video count. Any other id that is missing
                // from counts shows 0.
                category.id == "all" -> videos.size
                else -> counts[category.id] ?: 0
            },
            isSelected = category.id == selectedCategoryId,
            onClick = remember(onCategorySelected, category) {
                CaseVideoFilterStripClick(onCategorySelected, category)
            },
        )
    }
}
