package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.casegallery.PabloCaseGalleryItem

// Turns a per-item key selector into the index-based key the lazy grid asks for.
internal class PabloCaseImageWallItemKey(
    private val key: (PabloCaseGalleryItem) -> Any,
    private val items: List<PabloCaseGalleryItem>,
) : (Int) -> Any {
    /**
     * An index outside items throws. The grid's item count must come from this same list.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
