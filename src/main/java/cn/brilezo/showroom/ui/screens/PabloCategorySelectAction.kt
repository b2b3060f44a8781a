/*
 * Binds one category to a selection callback, so invoking it reports that category's id.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory

internal class PabloCategorySelectAction(
    private val onSelectCategory: (String) -> Unit,
    private val category: PabloCaseGalleryCategory,
) : () -> Unit {
    override fun invoke() {
        onSelectCategory(category.id)
    }
}
