/*
 * Maps a list index to the content type that the given function returns for the category at that
 * index.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory

class PabloCategoryBreadcrumbContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<PabloCaseGalleryCategory>,
) : (Int) -> Any? {
    override fun invoke(it: Int): Any? = contentType(items[it])
}
