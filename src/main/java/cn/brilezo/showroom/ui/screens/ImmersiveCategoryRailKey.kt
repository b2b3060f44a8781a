/*
 * Turns a per-category key function into an index-based one, where index i yields key(items[i]).
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory

class ImmersiveCategoryRailKey(
    private val key: (PabloCaseGalleryCategory) -> Any,
    private val items: List<PabloCaseGalleryCategory>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
