/*
 * Draws one quick-filter chip per lazy item index by passing a category's title, count, icon,
 * selection flag, test tag and click action to QuietFilterChip. Because the selected id is
 * nullable, a null value leaves every chip unselected.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory

class PabloExhibitionQuickChipItem(
    private val items: List<PabloCaseGalleryCategory>,
    private val selectedQuickCategoryId: String?,
    private val onSelectCategory: (String) -> Unit,
) {
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val category =
            items[index]
        QuietFilterChip(
            smartShowroomDisplayTitle(category),
            category.totalCount,
            quickIcon(category),
            category.id ==
                selectedQuickCategoryId,
            "cases.quick.${category.id}",
            remember(onSelectCategory, category) {
                // Remembered per callback and category, so the chip receives the same action
                // object across recompositions.
                PabloCategorySelectAction(
                    onSelectCategory,
                    category,
                )
            },
        )
    }
}
