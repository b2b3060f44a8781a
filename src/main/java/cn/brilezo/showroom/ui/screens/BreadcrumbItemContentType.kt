/*
 * Maps each index of the category list to one shared "breadcrumb" content type, reading the item
 * first so an out-of-range index throws.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory

private class BreadcrumbItemContentType(
    private val items: List<PabloCaseGalleryCategory>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return items[index].let { "breadcrumb" }
    }
}
