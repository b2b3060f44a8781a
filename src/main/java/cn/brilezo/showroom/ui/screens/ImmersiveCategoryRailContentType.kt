/*
 * Turns a per-category content-type function into an index-based one by looking up items[index].
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory

class ImmersiveCategoryRailContentType(
    private val contentType: (PabloCaseGalleryCategory) -> Any?,
    private val items: List<PabloCaseGalleryCategory>,
) : (Int) -> Any? {
    /**
     * An index outside items throws rather than returning null.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
