/*
 * Turns a list index into the key that the key function gives for the category there; an
 * out-of-range index throws.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory

class PabloCategoryBreadcrumbKey(
    private val key: (Any) -> Any?,
    private val items: List<PabloCaseGalleryCategory>,
) : (Int) -> Any? {
    override fun invoke(it: Int): Any? = key(items[it])
}
