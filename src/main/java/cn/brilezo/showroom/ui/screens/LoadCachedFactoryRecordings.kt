/*
 * Loads factory recordings from the managed content cache under a fixed key, decoding them through
 * PabloManagedContent::factory.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.data.PabloManagedContent
import cn.brilezo.showroom.services.PabloContentModuleRepository

internal suspend fun loadCachedFactoryRecordings(managed: PabloContentModuleRepository) = managed.cached(
    key = "factory-recordings",
    decode = PabloManagedContent::factory
)
