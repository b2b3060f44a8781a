/*
 * Content-type function that returns null for every category, giving all of them the same content
 * type.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory

object PabloNoContentType : (PabloCaseGalleryCategory) -> Nothing? {
    override fun invoke(item: PabloCaseGalleryCategory): Nothing? {
        return null
    }
}
