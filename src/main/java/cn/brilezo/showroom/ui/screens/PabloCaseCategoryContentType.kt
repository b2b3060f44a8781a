/*
 * Adapts a per-category content-type function into an index-based lookup over the given category
 * list.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory

private fun pabloCaseCategoryContentType(
    items: List<PabloCaseGalleryCategory>,
    contentType: (PabloCaseGalleryCategory) -> Any?,
): (Int) -> Any? = { index ->
    contentType(items[index])
}
