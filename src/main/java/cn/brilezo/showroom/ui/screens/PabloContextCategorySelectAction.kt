/*
 * Wraps one category and a callback so invoking it passes that category's id, for clicks on rail
 * chips.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory

internal class PabloContextCategorySelectAction(
    private val onSelectCategory: (String) -> Unit,
    private val category: PabloCaseGalleryCategory,
) : () -> Unit {
    override fun invoke() {
        onSelectCategory(
            category.id,
        )
    }
}
