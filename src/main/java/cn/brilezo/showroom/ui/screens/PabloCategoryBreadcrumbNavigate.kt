/*
 * Zero-argument callback bound to one category; when invoked, it passes that category's id to
 * onNavigate.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory

internal class PabloCategoryBreadcrumbNavigate(
    private val onNavigate: (String) -> Unit,
    private val category: PabloCaseGalleryCategory,
) : () -> Unit {
    override fun invoke() {
        onNavigate(category.id)
    }
}
