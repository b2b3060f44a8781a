/*
 * Packs a selection callback and one category into a no-argument action that reports that
 * category's id when invoked.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory

internal class ImmersiveCategoryRailSelectAction(
    private val onSelectCategory: (String) -> Unit,
    private val category: PabloCaseGalleryCategory,
) : () -> Unit {
    override fun invoke() {
        onSelectCategory(category.id)
    }
}
