/*
 * Function object that takes a category and returns its id field unchanged.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory

internal object PabloCategoryBreadcrumbIdGetter : (PabloCaseGalleryCategory) -> String {
    override fun invoke(category: PabloCaseGalleryCategory): String = category.id
}
