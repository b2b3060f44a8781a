/*
 * Holds the parsed case-video library and merges an imported library over bundled fallback lists.
 * mergeCaseVideoLibraries replaces bundled videos that match by id or remote URL, appends
 * unmatched imported ones and renumbers sourceOrder. It then builds categories from imported
 * entries, bundled entries in use and placeholders. isBosnieMediaUrl is the URL gate the parser
 * applies to video and poster links.
 */
package cn.brilezo.showroom.data

import cn.brilezo.showroom.model.BrandVideo
import cn.brilezo.showroom.model.VideoSource
import java.net.URI

data class PabloCaseVideoLibrary(
    val catalogVersion: String,
    val categories: List<PabloCaseVideoCategory>,
    val videos: List<BrandVideo>,
) {
    /**
     * Any other id filters by exact match, so an unknown id gives an empty list.
     */
    fun videosFor(categoryId: String): List<BrandVideo> =
        if (categoryId == ALL_CATEGORY_ID) {
            videos
        } else {
            videos.filter { it.caseCategoryId == categoryId }
        }

    companion object {
        const val ALL_CATEGORY_ID = "all"
    }
}

internal fun mergeCaseVideoLibraries(
    imported: PabloCaseVideoLibrary?,
    fallbackVideos: List<BrandVideo> = PabloCaseVideoCatalog.videos,
    fallbackCategories: List<PabloCaseVideoCategory> = PabloCaseVideoCatalog.categories,
): PabloCaseVideoLibrary {
    // Without an import, the bundled lists are returned as given, with no renumbering.
    if (imported == null) {
        return PabloCaseVideoLibrary(
            catalogVersion = "bundled-fallback",
            categories = fallbackCategories,
            videos = fallbackVideos,
        )
    }
    val importedById = imported.videos.associateBy(BrandVideo::id)
    // Duplicate URLs or ids keep the last imported video.
    val importedByRemoteUrl = imported.videos.mapNotNull { video -> remoteUrlOrNull(video)?.let { it to video } }.toMap()
    val importedIds = hashSetOf<String>()
    // Bundled videos keep their position but are replaced by an imported video with the same id or remote URL.
    val fallbackIds = fallbackVideos.map { fallback ->
        val replacement = importedById[fallback.id]
            ?: remoteUrlOrNull(fallback)?.let(importedByRemoteUrl::get)
        // Recording the id keeps a replacement from being appended a second time.
        if (replacement != null) importedIds.add(replacement.id)
        replacement ?: fallback
    }.distinctBy(BrandVideo::id)
    // Imported videos that replaced nothing are appended after the bundled ones.
    val appendedVideos = imported.videos.filterNot { it.id in importedIds }
    // sourceOrder is rewritten to the final position, e.g. 3 bundled plus 2 appended gives 0..4.
    val videos = (fallbackIds + appendedVideos).mapIndexed { index, video ->
        video.copy(sourceOrder = index)
    }
    // The set keeps the order in which videos first use each category.
    val useCategoryIds = videos.mapNotNullTo(mutableSetOf(), BrandVideo::caseCategoryId)
    val categories = LinkedHashMap<String, PabloCaseVideoCategory>().apply {
        // putIfAbsent keeps the first category per id, so imported definitions win over bundled
        // ones.
        imported.categories.sortedBy(PabloCaseVideoCategory::sourceOrder).forEach { category ->
            putIfAbsent(category.id, category)
        }
        // A bundled category is added only if some merged video uses it.
        fallbackCategories.sortedBy(PabloCaseVideoCategory::sourceOrder).forEach { category ->
            if (category.id in useCategoryIds) putIfAbsent(category.id, category)
        }
        // Categories referenced by videos but defined nowhere get a generic placeholder.
        useCategoryIds.forEachIndexed { index, id ->
            putIfAbsent(
                id,
                PabloCaseVideoCategory(id, "其他案例", size + index),
            )
        }
    }.values.toList()
    return PabloCaseVideoLibrary(imported.catalogVersion, categories, videos)
}

/**
 * True only for https on one fixed host, compared case-insensitively, with no user info and no
 * explicit port; unparsable text gives false.
 */
internal fun String.isBosnieMediaUrl(): Boolean = runCatching {
    val uri = URI(this)
    uri.scheme.equals("https", ignoreCase = true) &&
        uri.host.equals("static.media-cdn.example", ignoreCase = true) &&
        uri.rawUserInfo == null &&
        uri.port == -1
}.getOrDefault(false)

/**
 * Only remote sources have a URL to match on.
 */
private fun remoteUrlOrNull(video: BrandVideo): String? =
    (video.source as? VideoSource.Remote)?.url
