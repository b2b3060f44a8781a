/*
 * Loads the case-gallery catalog in one of two ways: through a managed content-module repository,
 * or by decoding a JSON file from the remote content store and caching the result in memory. On
 * the managed path, the case-gallery and showroom modules are loaded. They are merged only when
 * their cached publication revisions match. projectManagedShowroom then filters and orders the top
 * categories and rewrites titles, paths and breadcrumbs. Revisions are read again after decoding,
 * so a concurrent update gives null instead of a mixed catalog.
 */
package cn.brilezo.showroom.casegallery

import android.content.Context
import cn.brilezo.showroom.casegallery.serialization.PabloCaseGalleryJson
import cn.brilezo.showroom.services.ContentAccessException
import cn.brilezo.showroom.services.PabloContentModuleRepository
import cn.brilezo.showroom.services.PabloRemoteContentStore
import com.google.gson.JsonObject
import java.io.IOException
import java.io.StringReader

/**
 * When managed is non-null, both cached() and load() go through it, and cachedCatalog is never
 * read or written.
 */
internal class PabloCaseGalleryRepository(
    context: Context,
    private val managed: PabloContentModuleRepository? = null
) {
    private val appContext = context.applicationContext
    private val remoteContent = PabloRemoteContentStore(appContext)
    private val snapshots = ManagedGallerySnapshots()

    /**
     * Volatile so the unlocked fast-path read in load() sees a catalog that was stored inside the
     * synchronized block.
     */
    @Volatile private var cachedCatalog: PabloCaseGalleryCatalog? = null

    fun cached(): PabloCaseGalleryCatalog? = if (managed != null) managed.cachedManagedGallery(snapshots::decode, snapshots::project) else cachedCatalog

    fun load(): PabloCaseGalleryCatalog {
        managed?.let { return it.loadManagedGallery(snapshots::decode, snapshots::project) { loadRemoteCatalog().getOrThrow() } }
        cachedCatalog?.let { return it }
        // Checks the cache again under the lock, so concurrent callers decode the remote file only
        // once per success. A failure throws without storing anything, so the next call tries
        // again.
        synchronized(this) { return cachedCatalog ?: loadRemoteCatalog().getOrThrow().also { cachedCatalog = it } }
    }

    /**
     * Only InvalidGalleryCatalogException, which decodeRemoteCatalog raises for read or parse
     * errors, leads to eviction and a second attempt. Other errors fail at once. A second failure
     * of any kind is returned as a failure.
     */
    private fun loadRemoteCatalog(): Result<PabloCaseGalleryCatalog> {
        return try {
            Result.success(decodeRemoteCatalog())
        } catch (error: InvalidGalleryCatalogException) {
            // Evict only the catalog file and retry once.
            remoteContent.invalidate(CATALOG_REMOTE_PATH)
            try { Result.success(decodeRemoteCatalog()) } catch (retryError: Exception) { Result.failure(retryError) }
        } catch (error: Exception) {
            Result.failure(error)
        }
    }

    /**
     * Wraps every reading or parsing exception so loadRemoteCatalog can tell a bad file apart from
     * errors raised by withResolved itself.
     */
    private fun decodeRemoteCatalog(): PabloCaseGalleryCatalog = remoteContent.withResolved(CATALOG_REMOTE_PATH, 40L * 1024L * 1024L) { file ->
        try { file.bufferedReader(Charsets.UTF_8).use { reader -> PabloCaseGalleryJson.decode(reader) } } catch (error: Exception) { throw InvalidGalleryCatalogException(error) }
    }

    internal companion object {
        const val CATALOG_REMOTE_PATH = "catalogs/PabloCaseGalleryCatalog.json"
        /** Decodes the visible top categories (id to title, ordered by source order) and the title aliases. */
        fun decodeManagedShowroom(raw: JsonObject): Pair<List<Pair<String, String>>, Map<String, String>> {
            // Each require throws IllegalArgumentException in these cases: the array is missing,
            // there are more than 500 categories, ids repeat, or an alias value is blank or longer
            // than 20,000 characters.
            require(raw["visibleTopCategories"]?.isJsonArray == true)
            val categories = raw.getAsJsonArray("visibleTopCategories").map { it.asJsonObject }
                .sortedBy { it["sourceOrder"]?.asInt ?: 0 }
            val aliases = raw.getAsJsonObject("titleAliases")
                ?.entrySet()?.associate { it.key to it.value.asString }.orEmpty()
            require(categories.size <= 500 && categories.map { it["id"].asString }.distinct().size == categories.size)
            aliases.values.forEach { require(it.isNotBlank() && it.length <= 20_000) }
            // A missing title becomes an empty string. projectManagedShowroom treats that as blank
            // and uses the gallery's own title instead.
            return categories.map { it["id"].asString to (it["title"]?.asString ?: "") } to aliases
        }

        /** Builds an empty catalog for an empty projection; otherwise decodes the raw JSON as a canonical v2 catalog. */
        fun decodeManagedGallery(raw: JsonObject): PabloCaseGalleryCatalog {
            // Both arrays must be present and empty. If either is missing, null is not equal to 0,
            // so the full decoder runs.
            if (raw.getAsJsonArray("categories")?.size() == 0 && raw.getAsJsonArray("items")?.size() == 0) {
                // A blank or missing root id falls back to a fixed id. The result holds only that
                // root category and no items.
                val rootCategoryId = raw["rootCategoryId"]?.asString?.takeIf { it.isNotBlank() } ?: "managed-empty-root"
                return PabloCaseGalleryCatalog(
                    schemaVersion = 2,
                    catalogVersion = raw["catalogVersion"]?.asString ?: "managed-empty",
                    brand = "PABLO",
                    rootCategoryId = rootCategoryId,
                    source = PabloCaseGallerySource("managed", "public", 1, 0),
                    categories = listOf(PabloCaseGalleryCategory(rootCategoryId, null, "全部", listOf("全部"), 0, 0, 0, 0, true, "photo")),
                    items = emptyList(),
                )
            }
            // Turns the JsonObject back into text so the streaming decoder can be reused.
            return PabloCaseGalleryJson.decode(StringReader(raw.toString()), normalizeManagedLabels = true)
        }
    }
}

/** 加载 case-gallery 与 showroom 两个模块，并把同一发布轮次的展厅目录与展厅映射合并为展示目录。 */
internal fun PabloContentModuleRepository.loadManagedGallery(
    decode: (JsonObject) -> PabloCaseGalleryCatalog = PabloCaseGalleryRepository::decodeManagedGallery,
    project: (
        PabloCaseGalleryCatalog,
        Pair<List<Pair<String, String>>, Map<String, String>>,
    ) -> PabloCaseGalleryCatalog = ::projectManagedShowroom,
    fallback: () -> PabloCaseGalleryCatalog?,
): PabloCaseGalleryCatalog {
    invalidateManifests()
    load("case-gallery", decode = decode, fallback = fallback, forceRefresh = false)
    // showroom 模块没有回退内容。
    load("showroom", decode = PabloCaseGalleryRepository::decodeManagedShowroom, fallback = { null }, forceRefresh = false)
    // If merging gives null while both modules have a cached revision, the publications differ or
    // changed during the read, so the caller is asked to retry. If either module was never cached,
    // the result is 404.
    return cachedManagedGallery(decode, project) ?: if (
        cachedRevision("case-gallery") != null && cachedRevision("showroom") != null
    ) throw IOException("展厅目录正在更新，请重试") else throw ContentAccessException(404)
}

/** 只合并同一发布轮次的展厅目录与展厅映射；读取期间缓存版本发生变化时返回 null。 */
internal fun PabloContentModuleRepository.cachedManagedGallery(
    decode: (JsonObject) -> PabloCaseGalleryCatalog = PabloCaseGalleryRepository::decodeManagedGallery,
    project: (
        PabloCaseGalleryCatalog,
        Pair<List<Pair<String, String>>, Map<String, String>>,
    ) -> PabloCaseGalleryCatalog = ::projectManagedShowroom,
): PabloCaseGalleryCatalog? {
    // Revisions are captured before decoding and compared afterwards. For example, if case-gallery
    // moves from r1 to r2 while it is being decoded, the function returns null.
    val galleryRevision = cachedRevision("case-gallery") ?: return null
    val showroomRevision = cachedRevision("showroom") ?: return null
    val publicationRevision = cachedPublicationRevision("case-gallery") ?: return null
    if (cachedPublicationRevision("showroom") != publicationRevision) return null
    val gallery = cached("case-gallery", decode = decode) ?: return null
    val showroom = cached("showroom", decode = PabloCaseGalleryRepository::decodeManagedShowroom) ?: return null
    return if (
        cachedRevision("case-gallery") != galleryRevision ||
        cachedRevision("showroom") != showroomRevision ||
        cachedPublicationRevision("case-gallery") != publicationRevision ||
        cachedPublicationRevision("showroom") != publicationRevision
    ) null else project(gallery, showroom)
}

/** 按展厅映射筛选并排序顶层分类，并用规范化后的标题映射改写分类与案例路径。 */
internal fun projectManagedShowroom(
    catalog: PabloCaseGalleryCatalog,
    policy: Pair<List<Pair<String, String>>, Map<String, String>>,
): PabloCaseGalleryCatalog {
    val galleryRoots = catalog.childrenOf(catalog.rootCategoryId).associateBy { it.id }
    // Keeps the policy order but drops ids that are not direct children of the gallery root.
    val sortedRoots = policy.first.filter { galleryRoots[it.first] != null }
    val folders = sortedRoots.associate { (id, title) -> id to title }
    // Alias keys are stripped of whitespace so they match titles regardless of spacing.
    val names = policy.second.mapKeys { normalizedShowroomTitle(it.key) }

    fun title(category: PabloCaseGalleryCategory): String {
        // A non-blank showroom title overrides the category title. The result is then stripped and
        // aliased. For example, "Living Room" with no alias becomes "LivingRoom".
        val raw = folders[category.id]?.takeIf { it.isNotBlank() } ?: category.title
        val key = normalizedShowroomTitle(raw)
        return names[key] ?: key
    }

    // Follows parentId links up to the root, then reverses the list so it reads root-first.
    // getValue throws if a parent id is unknown.
    fun path(id: String?): List<String> = buildList {
        var current = id
        while (current != null) {
            val category = catalog.categoriesById.getValue(current)
            add(title(category))
            current = category.parentId
        }
    }.asReversed()

    // Drops the root title so item breadcrumbs start at the top-level category.
    fun pathLabel(categoryId: String?): List<String> = path(categoryId).drop(1)

    val updatedCategories = catalog.categories.map { category ->
        category.copy(title = title(category), path = path(category.id), managedDisplayTitle = title(category))
    }
    // The source's featuredCategoryIds become declaredFeaturedCategoryIds. visibleTopCategoryIds
    // follow the showroom policy order.
    return PabloCaseGalleryCatalog(
        schemaVersion = catalog.schemaVersion,
        catalogVersion = catalog.catalogVersion,
        brand = catalog.brand,
        rootCategoryId = catalog.rootCategoryId,
        source = catalog.source,
        categories = updatedCategories,
        items = catalog.items.map { item -> item.copy(breadcrumb = pathLabel(item.categoryId), managedBreadcrumbText = pathLabel(item.categoryId).joinToString(" / ")) },
        declaredFeaturedCategoryIds = catalog.featuredCategoryIds,
        visibleTopCategoryIds = sortedRoots.map { it.first },
    )
}

/**
 * Removes every whitespace character, including inner ones; for example, " A B " becomes "AB".
 */
private fun normalizedShowroomTitle(value: String): String = buildString {
    value.forEach { if (!it.isWhitespace()) append(it) }
}
