/*
 * Starts one coroutine per module name in the receiver scope, each running syncModule against the
 * same shared maps, state and semaphore. Modules therefore sync concurrently, while the shared
 * semaphore caps how many network loads run at once.
 */
package cn.brilezo.showroom.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.services.PabloContentModuleRepository
import cn.brilezo.showroom.ui.components.ContentLoadState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

/**
 * Returns as soon as every job is launched, without waiting for any to finish; an empty list
 * launches nothing.
 */
internal fun CoroutineScope.launchModules(
    modules: List<String>,
    readyModules: SnapshotStateMap<String, Boolean>,
    moduleStates: SnapshotStateMap<String, ContentLoadState>,
    permits: Semaphore,
    documentSnapshots: MutableMap<String, BrandExperience>,
    original: BrandExperience,
    content: PabloContentModuleRepository,
    experienceState: MutableState<BrandExperience>
) = modules.forEach { module ->
    launch {
        // Each child gets the same documentSnapshots map, so document modules can see each other's
        // snapshots.
        syncModule(
            module,
            readyModules,
            moduleStates,
            permits,
            documentSnapshots,
            original,
            content,
            experienceState
        )
    }
}
