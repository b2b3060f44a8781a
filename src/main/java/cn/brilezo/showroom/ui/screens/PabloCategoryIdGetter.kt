/*
 * Shared function value that maps each category to its id.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory

internal val PabloCategoryIdGetter: (PabloCaseGalleryCategory) -> String = { it.id }
