/*
 * Turns a JSON case-video catalog into a PabloCaseVideoLibrary. parse accepts schema 1 or 2 and
 * alternate key names. It drops entries that lack required values or repeat an earlier id, then
 * sorts what is left by sourceOrder. parseManaged re-serializes an already-parsed tree and runs it
 * through parse. It then compares the resulting counts with the raw arrays, so any dropped or
 * duplicate entry fails instead of vanishing. The private readers return null on a wrong type
 * rather than throwing.
 */
package cn.brilezo.showroom.data

import cn.brilezo.showroom.model.BrandVideo
import cn.brilezo.showroom.model.VideoCategory
import cn.brilezo.showroom.model.VideoSource
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.Reader

internal object PabloCaseVideoCatalogParser {

    fun parseManaged(root: JsonObject): PabloCaseVideoLibrary {
        // Both canonical arrays must exist; parse alone would silently fall back to
        // "groups"/"items" or to an empty list.
        require(root.get("categories")?.isJsonArray == true)
        require(root.get("videos")?.isJsonArray == true)
        val library = parse(root.toString().reader())
        // Counts only object entries whose id is not ALL_CATEGORY_ID, because toCategory drops
        // those. For example, three category objects with one "all" entry expect 2, and a
        // duplicate id among the other two leaves 1 and fails the check.
        val expectedCategories = root.getAsJsonArray("categories").count {
            it.isJsonObject && it.asJsonObject.get("id")?.asString != PabloCaseVideoLibrary.ALL_CATEGORY_ID
        }
        require(
            library.categories.size == expectedCategories &&
                library.videos.size == root.getAsJsonArray("videos").size(),
        ) { "案例视频包含无效或重复内容" }
        val categoryIds = library.categories.map { it.id }.toSet()
        // Videos without a category pass; any other category id must name a parsed category.
        require(library.videos.all { it.caseCategoryId == null || it.caseCategoryId in categoryIds }) {
            "案例视频分类缺失"
        }
        return library
    }

    fun parse(reader: Reader): PabloCaseVideoLibrary {
        val root = JsonParser.parseReader(reader).asJsonObject
        // A missing or unreadable schemaVersion counts as 1.
        val schemaVersion = root.readInt("schemaVersion") ?: 1
        require(schemaVersion in 1..2) { "Unsupported case-video schema: $schemaVersion" }
        // distinctBy keeps the first entry per id in array order before sorting, and the stable
        // sort keeps array order for equal sourceOrder.
        val categories = (root.array("categories") ?: root.array("groups") ?: JsonArray())
            .mapIndexedNotNull { index, element ->
                element.asObjectOrNull()?.toCategory(index)
            }
            .distinctBy { it.id }
            .sortedBy { it.sourceOrder }
        val videos = (root.array("videos") ?: root.array("items") ?: JsonArray())
            .mapIndexedNotNull { index, element ->
                element.asObjectOrNull()?.toVideo(index)
            }
            .distinctBy { it.id }
            .sortedBy { it.sourceOrder }
        return PabloCaseVideoLibrary(
            catalogVersion = root.string("catalogVersion") ?: "schema-$schemaVersion",
            categories = categories,
            videos = videos,
        )
    }

    private fun JsonObject.toCategory(index: Int): PabloCaseVideoCategory? {
        val id = string("id")?.trim().orEmpty()
        val title = (string("title") ?: string("name"))?.trim().orEmpty()
        // The "all" id is reserved for the virtual category that videosFor answers with every
        // video.
        if (id.isBlank() || title.isBlank() || id == PabloCaseVideoLibrary.ALL_CATEGORY_ID) {
            return null
        }
        return PabloCaseVideoCategory(
            id = id,
            title = title,
            sourceOrder = readInt("sourceOrder") ?: readInt("order") ?: index,
            systemImage = (string("systemImage") ?: string("iconKey"))?.trim()?.takeIf { it.isNotBlank() },
        )
    }

    private fun JsonObject.toVideo(index: Int): BrandVideo? {
        val id = string("id")?.trim().orEmpty()
        val title = string("title")?.trim().orEmpty()
        val videoUrl = (string("videoUrl") ?: string("playUrl") ?: string("url"))?.trim().orEmpty()
        // A video whose URL fails isBosnieMediaUrl is dropped, while a failing poster URL only
        // becomes null.
        if (id.isBlank() || title.isBlank() || !videoUrl.isBosnieMediaUrl()) {
            return null
        }
        val posterUrl = (string("coverUrl") ?: string("posterUrl") ?: string("thumbnailUrl"))
            ?.trim()
            ?.takeIf { it.isNotBlank() }
            ?.takeIf { it.isBosnieMediaUrl() }
        return BrandVideo(
            id = id,
            title = title,
            subtitle = (string("subtitle") ?: string("description") ?: "真实空间与落地细节").trim(),
            coverUrl = posterUrl,
            duration = string("duration")?.takeIf { it.isNotBlank() } ?: "案例影片",
            source = VideoSource.Remote(videoUrl),
            category = VideoCategory.CASE,
            caseCategoryId = (string("categoryId") ?: string("groupId"))
                ?.trim()
                ?.takeIf { it.isNotBlank() },
            preferredAspectRatio = readDouble("aspectRatio")
                ?.takeIf { it.isFinite() && it > 0 }
                ?.toFloat(),
            sourceOrder = readInt("sourceOrder") ?: readInt("order") ?: index,
        )
    }

    /**
     * Numbers are accepted and returned as their text; booleans, objects and arrays give null.
     */
    private fun JsonObject.string(name: String): String? =
        get(name)
            ?.takeIf { !it.isJsonNull && it.isJsonPrimitive }
            ?.asJsonPrimitive
            ?.takeIf { it.isString || it.isNumber }
            ?.asString

    /**
     * runCatching turns a conversion failure, such as an array or non-numeric text, into null.
     */
    private fun JsonObject.readInt(name: String): Int? =
        get(name)
            ?.takeUnless { it.isJsonNull }
            ?.runCatching { asInt }
            ?.getOrNull()

    private fun JsonObject.readDouble(name: String): Double? =
        get(name)
            ?.takeUnless { it.isJsonNull }
            ?.runCatching { asDouble }
            ?.getOrNull()

    private fun JsonObject.array(name: String): JsonArray? =
        get(name)
            ?.takeIf { it.isJsonArray }
            ?.asJsonArray

    private fun JsonElement.asObjectOrNull(): JsonObject? =
        takeIf { it.isJsonObject }?.asJsonObject
}
