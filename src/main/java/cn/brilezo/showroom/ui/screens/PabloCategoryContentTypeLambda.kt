/*
 * Adapts a per-category content-type function into an index lookup over a fixed list, so an index
 * outside the list throws.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory

class PabloCategoryContentTypeLambda(
    private val contentType: (PabloCaseGalleryCategory) -> Any?,
    private val items: List<PabloCaseGalleryCategory>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
