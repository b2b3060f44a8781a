/*
 * Holds a reusable function that returns a gallery category's id.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory

private val PabloCaseCategoryIdGetter: (PabloCaseGalleryCategory) -> String = { category -> category.id }
