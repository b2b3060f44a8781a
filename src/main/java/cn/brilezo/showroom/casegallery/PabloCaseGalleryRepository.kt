package cn.brilezo.showroom.casegallery

import android.content.Context
import cn.brilezo.showroom.casegallery.serialization.PabloCaseGalleryJson
import cn.brilezo.showroom.services.PabloContentModuleRepository
import cn.brilezo.showroom.services.PabloRemoteContentStore
import com.google.gson.JsonObject
import java.io.StringReader

internal class PabloCaseGalleryRepository(
    context: Context,
    private val managed: PabloContentModuleRepository? = null
) {
    private val appContext = context.applicationContext
    private val remoteContent = PabloRemoteContentStore(appContext)
    private val snapshots = ManagedGallerySnapshots()

    @Volatile private var cachedCatalog: PabloCaseGalleryCatalog? = null

    fun cached(): PabloCaseGalleryCatalog? = if (managed != null) managed.cachedManagedGallery(snapshots::decode, snapshots::project) else cachedCatalog

    fun load(): PabloCaseGalleryCatalog {
        // With a managed repository, it owns caching and fallback, and cachedCatalog is never
        // filled.
        managed?.let { return it.loadManagedGallery(snapshots::decode, snapshots::project) { loadRemoteCatalog().getOrThrow() } }
        cachedCatalog?.let { return it }
        // The volatile read above skips the lock once loaded; rechecking inside it means
        // concurrent first callers share one remote load. A failed load caches nothing, so the
        // next call retries.
        synchronized(this) { return cachedCatalog ?: loadRemoteCatalog().getOrThrow().also { cachedCatalog = it } }
    }

    private fun loadRemoteCatalog(): Result<PabloCaseGalleryCatalog> {
        return try {
            Result.success(decodeRemoteCatalog())
        } catch (error: InvalidGalleryCatalogException) {
            // Evict only the catalog file and retry once.
            remoteContent.invalidate(CATALOG_REMOTE_PATH)
            // The second attempt's error is returned as is, so a bad file is evicted at most once
            // per load.
            try { Result.success(decodeRemoteCatalog()) } catch (retryError: Exception) { Result.failure(retryError) }
        } catch (error: Exception) {
            Result.failure(error)
        }
    }

    /**
     * Only read and decode errors inside the block become InvalidGalleryCatalogException and
     * trigger eviction. Errors from resolving the file itself, such as the 40 MiB (41,943,040
     * bytes) cap, fail without retry.
     */
    private fun decodeRemoteCatalog(): PabloCaseGalleryCatalog = remoteContent.withResolved(CATALOG_REMOTE_PATH, 40L * 1024L * 1024L) { file ->
        try { file.bufferedReader(Charsets.UTF_8).use { reader -> PabloCaseGalleryJson.decode(reader) } } catch (error: Exception) { throw InvalidGalleryCatalogException(error) }
    }

    internal companion object {
        const val CATALOG_REMOTE_PATH = "catalogs/PabloCaseGalleryCatalog.json"
        /** Decodes the visible top categories (id to title, ordered by source order) and the title aliases. */
        fun decodeManagedShowroom(raw: JsonObject): Pair<List<Pair<String, String>>, Map<String, String>> {
            require(raw["visibleTopCategories"]?.isJsonArray == true)
            val categories = raw.getAsJsonArray("visibleTopCategories").map { it.asJsonObject }
                .sortedBy { it["sourceOrder"]?.asInt ?: 0 }
            val aliases = raw.getAsJsonObject("titleAliases")
                ?.entrySet()?.associate { it.key to it.value.asString }.orEmpty()
            // Allows at most 500 categories with unique ids; a missing id throws.
            require(categories.size <= 500 && categories.map { it["id"].asString }.distinct().size == categories.size)
            aliases.values.forEach { require(it.isNotBlank() && it.length <= 20_000) }
            return categories.map { it["id"].asString to (it["title"]?.asString ?: "") } to aliases
        }

        /** Builds an empty catalog for an empty projection; otherwise decodes the raw JSON as a canonical v2 catalog. */
        fun decodeManagedGallery(raw: JsonObject): PabloCaseGalleryCatalog {
            // Both arrays must be present and empty; if either is missing, the JSON goes to the
            // full decoder.
            if (raw.getAsJsonArray("categories")?.size() == 0 && raw.getAsJsonArray("items")?.size() == 0) {
                val rootCategoryId = raw["rootCategoryId"]?.asString?.takeIf { it.isNotBlank() } ?: "managed-empty-root"
                return PabloCaseGalleryCatalog(
                    schemaVersion = 2,
                    catalogVersion = raw["catalogVersion"]?.asString ?: "managed-empty",
                    publisher = "PABLO",
                    rootCategoryId = rootCategoryId,
                    source = PabloCaseGallerySource("managed", "public", 1, 0),
                    categories = listOf(PabloCaseGalleryCategory(rootCategoryId, null, "全部", listOf("全部"), 0, 0, 0, 0, true, "photo")),
                    items = emptyList(), assetFailures = emptyList()
                )
            }
            return PabloCaseGalleryJson.decode(StringReader(raw.toString()), allowCanonicalV2 = true)
        }
    }
}
