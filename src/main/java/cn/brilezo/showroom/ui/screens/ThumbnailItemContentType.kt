package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.casegallery.PabloCaseGalleryItem

/**
 * Every index maps to one constant content type, so all thumbnails share one reuse pool.
 */
class ThumbnailItemContentType(
    private val items: List<PabloCaseGalleryItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // Every thumbnail shares one content type; the lookup still checks the index.
        items[index]
        return "exhibition-thumbnail"
    }
}
