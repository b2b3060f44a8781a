/*
 * Builds the composable body for one category cell by index and passes its product count,
 * selection state and click handler to PabloCategoryItem.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.brilezo.showroom.data.PabloProductCategory

internal class PabloCategoryItemContent(
    private val items: List<PabloProductCategory>,
    private val productCounts: Map<String, Int>,
    private val selectedCategoryId: String?,
    private val compact: Boolean,
    private val onSelectCategory: (String) -> Unit,
) {
    /**
     * The count is looked up by category.productCategory rather than id, so a category absent from
     * productCounts shows 0, while selection compares ids. Compact cells keep their natural width;
     * others are fixed at 150 dp.
     */
    val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val category = items[index]
        PabloCategoryItem(
            category = category,
            productCount = productCounts[category.productCategory] ?: 0,
            selected = category.id == selectedCategoryId,
            compact = compact,
            onClick = { onSelectCategory(category.id) },
            modifier = if (compact) Modifier else Modifier.width(150.dp),
        )
    }
}
