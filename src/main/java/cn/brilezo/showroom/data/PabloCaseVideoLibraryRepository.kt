/*
 * Loads the case-video library, preferring a managed content module under the "case-videos" key
 * when one is supplied, and otherwise reading a remote catalog file and merging it with bundled
 * data. decodeSnapshot keeps the last parsed JsonObject and its library so a repeat decode of the
 * same object skips parsing. loadLegacy is both the fallback handed to the managed module and the
 * whole path when there is none, and mergeCaseVideoLibraries(null) yields the bundled-only
 * library.
 */
package cn.brilezo.showroom.data

import android.content.Context
import cn.brilezo.showroom.services.PabloContentModuleRepository
import cn.brilezo.showroom.services.PabloRemoteContentStore
import com.google.gson.JsonObject

internal class PabloCaseVideoLibraryRepository(
    context: Context,
    private val managed: PabloContentModuleRepository? = null,
) {
    private val remoteContent = PabloRemoteContentStore(context.applicationContext)
    /**
     * One-entry cache matched by reference (===), so an equal but distinct JsonObject is parsed
     * again.
     */
    private var snapshot: JsonObject? = null
    private var snapshotLibrary: PabloCaseVideoLibrary? = null

    /**
     * Synchronized so the snapshot and its library are read and replaced together.
     */
    @Synchronized
    internal fun decodeSnapshot(value: JsonObject): PabloCaseVideoLibrary {
        if (snapshot === value) {
            snapshotLibrary?.let { return it }
        }
        return PabloCaseVideoCatalogParser.parseManaged(value).also {
            snapshot = value
            snapshotLibrary = it
        }
    }

    fun bundledFallback(): PabloCaseVideoLibrary = mergeCaseVideoLibraries(null)

    fun cached(): PabloCaseVideoLibrary? = managed?.cached("case-videos", decode = ::decodeSnapshot)

    /**
     * Without a managed module, or when its load yields null, the remote catalog path runs
     * directly.
     */
    fun load(): PabloCaseVideoLibrary = managed?.load(
        "case-videos",
        decode = ::decodeSnapshot,
        fallback = ::loadLegacy,
        forceRefresh = false,
    ) ?: loadLegacy()

    // An invalid cached catalog is dropped and fetched once more before falling back to the bundled one.
    internal fun loadLegacy(): PabloCaseVideoLibrary {
        val imported = try {
            parseRemoteCatalog()
        } catch (error: InvalidCaseVideoCatalogException) {
            remoteContent.invalidate(REMOTE_PATH)
            try {
                parseRemoteCatalog()
            } catch (retryError: Exception) {
                null
            }
        } catch (error: Exception) {
            null
        }
        return mergeCaseVideoLibraries(imported)
    }

    private fun parseRemoteCatalog(): PabloCaseVideoLibrary {
        return remoteContent.withResolved(
            remotePath = REMOTE_PATH,
            maxBytes = 40L * 1024 * 1024,
        ) { file ->
            try {
                file.bufferedReader(Charsets.UTF_8).use(PabloCaseVideoCatalogParser::parse)
            } catch (error: Exception) {
                // Wrapping parse errors lets loadLegacy tell a corrupt file, which it invalidates
                // and retries, from a fetch failure.
                throw InvalidCaseVideoCatalogException(error)
            }
        }
    }

    companion object {
        const val REMOTE_PATH = "catalogs/PabloCaseVideoCatalog.json"
    }
}
