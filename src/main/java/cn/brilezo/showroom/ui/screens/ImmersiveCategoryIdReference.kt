/*
 * Holds the category id getter as a reusable function value of type (PabloCaseGalleryCategory) ->
 * String.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory

internal val immersiveCategoryIdReference = PabloCaseGalleryCategory::id
