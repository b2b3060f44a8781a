/*
 * Reads the gallery catalog from the repository's cache alone, passing on its nullable result
 * unchanged.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCatalog
import cn.brilezo.showroom.casegallery.PabloCaseGalleryRepository

internal class PabloCatalogCacheLoader(
    private val repository: PabloCaseGalleryRepository,
) {
    suspend fun load(): PabloCaseGalleryCatalog? =
        repository.cached()
}
