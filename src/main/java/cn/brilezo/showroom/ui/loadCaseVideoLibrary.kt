/*
 * Loads the case video library by delegating to the repository's load, suspending until it
 * returns.
 */
package cn.brilezo.showroom.ui

import cn.brilezo.showroom.data.PabloCaseVideoLibrary
import cn.brilezo.showroom.data.PabloCaseVideoLibraryRepository

internal suspend fun loadCaseVideoLibrary(repository: PabloCaseVideoLibraryRepository): PabloCaseVideoLibrary {
    return repository.load()
}
