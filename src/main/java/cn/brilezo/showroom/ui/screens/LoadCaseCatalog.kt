/*
 * Loads the case gallery catalog for screens by delegating to the repository in one suspending
 * call.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCatalog
import cn.brilezo.showroom.casegallery.PabloCaseGalleryRepository

/**
 * Anything thrown by load propagates unchanged to the caller.
 */
internal suspend fun loadCaseCatalog(
    repository: PabloCaseGalleryRepository,
): PabloCaseGalleryCatalog = repository.load()
