package cn.brilezo.showroom.ui

import cn.brilezo.showroom.data.PabloCaseVideoLibrary
import cn.brilezo.showroom.data.PabloCaseVideoLibraryRepository

/**
 * Returns the repository's cached library, or null when none is held, and never calls load.
 */
internal suspend fun loadCachedCaseVideoLibrary(repository: PabloCaseVideoLibraryRepository): PabloCaseVideoLibrary? {
    return repository.cached()
}
