/*
 * Turns a per-category key function into an index lookup over a fixed list, so out-of-range
 * indexes throw.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory

class PabloCategoryKeyLambda(
    private val key: (PabloCaseGalleryCategory) -> String,
    private val items: List<PabloCaseGalleryCategory>,
) : (Int) -> String {
    override fun invoke(index: Int): String {
        return key(items[index])
    }
}
