/*
 * Syncs one content module into the shared experience state. It first applies a cached snapshot if
 * the module is not yet ready, then loads fresh data on the IO dispatcher while holding a
 * semaphore permit. Progress and errors are published to moduleStates. An access failure clears
 * that module's content and snapshot, while other failures keep what is already shown. A
 * successful load applies the fresh snapshot.
 */
package cn.brilezo.showroom.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

import cn.brilezo.showroom.data.PabloManagedContent
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.services.PabloContentModuleRepository
import cn.brilezo.showroom.services.isContentAccessFailure
import cn.brilezo.showroom.ui.components.ContentLoadState

import com.google.gson.JsonObject

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

internal suspend fun syncModule(
    module: String,
    readyModules: SnapshotStateMap<String, Boolean>,
    moduleStates: SnapshotStateMap<String, ContentLoadState>,
    permits: Semaphore,
    documentSnapshots: MutableMap<String, BrandExperience>,
    original: BrandExperience,
    content: PabloContentModuleRepository,
    experienceState: MutableState<BrandExperience>
) {
    // For example, member-documents reads key documents with member true, while videos reads key
    // videos with member false.
    val isMemberModule = module == "member-documents"
    // Member documents are stored under the shared documents key.
    val key = if (isMemberModule) "documents" else module
    // Any module other than the four named decodes as documents; only member-documents passes
    // member = true.
    val decode = { data: JsonObject ->
        when (module) {
            "products" -> PabloManagedContent.products(data, original)
            "videos" -> original.copy(videos = PabloManagedContent.videos(data))
            "legacy-cases" -> original.copy(cases = PabloManagedContent.cases(data))
            "brand" -> PabloManagedContent.brand(data, original)
            else -> original.copy(
                documents = PabloManagedContent.documents(data, member = module == "member-documents"),
                documentSections = PabloManagedContent.documentSections(data)
            )
        }
    }
    // The cache is only consulted while the module is not ready, so a cached copy never replaces
    // data already shown.
    if (readyModules[module] != true) {
        withContext(Dispatchers.IO) { cachedExperience(content, key, isMemberModule, decode) }?.let { cached ->
            documentSnapshots.applySnapshot(
                readyModules,
                experienceState,
                module,
                cached
            )
        }
    }
    // readyModules is read after the cache step, so a module with no ready entry shows loading and
    // one already marked ready shows refreshing.
    moduleStates[module] = ContentLoadState(loading = readyModules[module] != true, refreshing = readyModules[module] == true)
    val loadResult: Result<BrandExperience?> = try {
        // Only the network load holds a permit; the cache read above runs without one.
        Result.success(permits.withPermit {
            withContext(Dispatchers.IO) { loadExperience(content, key, isMemberModule, decode) }
        })
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        Result.failure(error)
    }
    // Errors that are not access failures change no data, leaving any earlier snapshot visible.
    loadResult.exceptionOrNull()?.let { error ->
        if (error.isContentAccessFailure()) {
            // Clearing readiness means the next sync checks the cache again and shows loading
            // rather than refreshing.
            readyModules.remove(module)
            documentSnapshots.remove(module)
            // For documents, the state is rebuilt from the snapshots still held for both document
            // modules, so losing one keeps the other's entries.
            experienceState.value = when (module) {
                "products" -> experienceState.value.copy(
                    products = emptyList(),
                    productCategories = emptyList()
                )
                "videos" -> experienceState.value.copy(videos = emptyList())
                "legacy-cases" -> experienceState.value.copy(cases = emptyList())
                "brand" -> PabloManagedContent.unavailableBrand(experienceState.value)
                "documents", "member-documents" -> experienceState.value.withDocumentSnapshots(
                    documentSnapshots["documents"],
                    documentSnapshots["member-documents"]
                )
                else -> experienceState.value
            }
        }
    }
    // getOrNull is null on failure, so nothing is applied then.
    loadResult.getOrNull()?.let { fresh ->
        documentSnapshots.applySnapshot(readyModules, experienceState, module, fresh)
    }
    // Replaces the interim state; error is true for any error, whether or not it was an access
    // failure.
    moduleStates[module] = ContentLoadState(error = loadResult.isFailure)
}
