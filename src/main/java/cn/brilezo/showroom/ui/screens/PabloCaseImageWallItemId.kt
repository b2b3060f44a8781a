/*
 * Returns a case item's id, as a function object usable wherever (item) -> String is expected.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.casegallery.PabloCaseGalleryItem

internal object PabloCaseImageWallItemId : (PabloCaseGalleryItem) -> String {
    override fun invoke(item: PabloCaseGalleryItem): String = item.id
}
