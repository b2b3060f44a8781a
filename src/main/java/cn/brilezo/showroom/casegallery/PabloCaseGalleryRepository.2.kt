package cn.brilezo.showroom.casegallery

import cn.brilezo.showroom.services.ContentAccessException
import cn.brilezo.showroom.services.PabloContentModuleRepository

import com.google.gson.JsonObject

import java.io.IOException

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
    // If both revisions are present but no merge happened, the publication rounds differ or
    // changed mid-read, which is retryable. A missing revision means 404.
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
    val galleryRevision = cachedRevision("case-gallery") ?: return null
    val showroomRevision = cachedRevision("showroom") ?: return null
    val publicationRevision = cachedPublicationRevision("case-gallery") ?: return null
    if (cachedPublicationRevision("showroom") != publicationRevision) return null
    val gallery = cached("case-gallery", decode = decode) ?: return null
    val showroom = cached("showroom", decode = PabloCaseGalleryRepository::decodeManagedShowroom) ?: return null
    // Revisions are read again after decoding. If either module was refreshed in the meantime, the
    // pair may be mixed, so null is returned instead.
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
    // Keeps the policy's order and skips ids that are not top-level children of the root.
    val sortedRoots = policy.first.filter { galleryRoots[it.first] != null }
    val folders = sortedRoots.associate { (id, title) -> id to title }
    // Keys are compared without whitespace. If two keys collapse to the same string, the later
    // entry wins.
    val names = policy.second.mapKeys { normalizedShowroomTitle(it.key) }

    fun title(category: PabloCaseGalleryCategory): String {
        // A blank folder title falls back to the category's own title.
        val raw = folders[category.id]?.takeIf { it.isNotBlank() } ?: category.title
        val key = normalizedShowroomTitle(raw)
        // Unmapped titles come back with whitespace removed, e.g. "Living Room" becomes
        // "LivingRoom".
        return names[key] ?: key
    }

    fun path(id: String?): List<String> = buildList {
        var current = id
        while (current != null) {
            // Throws if a parent id is not in categoriesById.
            val category = catalog.categoriesById.getValue(current)
            add(title(category))
            current = category.parentId
        }
    }.asReversed()

    // Drops the first, root-most title so item paths start below the root.
    fun pathLabel(categoryId: String?): List<String> = path(categoryId).drop(1)

    val updatedCategories = catalog.categories.map { category ->
        category.copy(title = title(category), path = path(category.id), displayTitle = title(category))
    }
    return PabloCaseGalleryCatalog(
        schemaVersion = catalog.schemaVersion,
        catalogVersion = catalog.catalogVersion,
        brand = catalog.brand,
        rootCategoryId = catalog.rootCategoryId,
        source = catalog.source,
        categories = updatedCategories,
        items = catalog.items.map { item -> item.copy(path = pathLabel(item.categoryId), pathLabel = pathLabel(item.categoryId).joinToString(" / ")) },
        featuredCategoryIds = catalog.featuredCategoryIds,
        topLevelCategoryIds = sortedRoots.map { it.first },
    )
}

private fun normalizedShowroomTitle(value: String): String = buildString {
    value.forEach { if (!it.isWhitespace()) append(it) }
}
