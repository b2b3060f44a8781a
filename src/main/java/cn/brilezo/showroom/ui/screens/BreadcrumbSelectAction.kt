/*
 * Wraps a selection callback as a no-argument action that reports the held category's id each time
 * it is invoked.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory

private class BreadcrumbSelectAction(
    private val onSelectCategory: (String) -> Unit,
    private val category: PabloCaseGalleryCategory,
) : () -> Unit {
    override fun invoke() {
        onSelectCategory(category.id)
    }
}
