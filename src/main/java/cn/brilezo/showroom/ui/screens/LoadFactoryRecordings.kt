package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.data.FactoryRecording
import cn.brilezo.showroom.data.PabloManagedContent
import cn.brilezo.showroom.services.PabloContentModuleRepository

/**
 * Loads the factory-recordings module (a network load, not the cached copy) and maps the content through
 * factoryRecordings.
 */
internal suspend fun loadFactoryRecordings(repository: PabloContentModuleRepository): List<FactoryRecording> =
    repository.load(
        key = "factory-recordings",
        decode = PabloManagedContent::factory,
    )
