package cn.brilezo.showroom.casegallery.serialization

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCatalog
import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory
import cn.brilezo.showroom.casegallery.PabloCaseGalleryItem
import cn.brilezo.showroom.casegallery.PabloCaseGallerySource

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken

import java.io.Reader
import java.io.StringReader

object PabloCaseGalleryJson {
    /**
     * Labels are kept exactly as written here because normalizeManagedLabels takes its default of
     * false.
     */
    fun decode(json: String): PabloCaseGalleryCatalog = decode(StringReader(json))

    fun decode(
        sourceReader: Reader,
        normalizeManagedLabels: Boolean = false,
    ): PabloCaseGalleryCatalog {
        var schemaVersion: Int? = null
        var catalogVersion: String? = null
        var brand: String? = null
        var rootCategoryId: String? = null
        var featuredCategoryIds: List<String> = emptyList()
        var source: PabloCaseGallerySource? = null
        var categories: List<PabloCaseGalleryCategory>? = null
        var items: List<PabloCaseGalleryItem>? = null

        // Closing the JsonReader also closes the caller's Reader, so a stream passed in cannot be
        // read again after decode returns.
        JsonReader(sourceReader).use { reader ->
            reader.beginObject()
            while (reader.hasNext()) {
                // Keys may come in any order and unknown keys are skipped. A repeated key
                // overwrites the earlier value, so the last one wins.
                when (reader.nextName()) {
                    "rootCategoryId" -> rootCategoryId = reader.nextScalarString()
                    "featuredCategoryIds" -> featuredCategoryIds = reader.readStringArray()
                    "source" -> source = reader.readSource()
                    "schemaVersion" -> schemaVersion = reader.nextInt()
                    "brand" -> brand = reader.nextString()
                    "items" -> items = reader.readItems()
                    "catalogVersion" -> catalogVersion = reader.nextString()
                    "categories" -> categories = reader.readCategories(normalizeManagedLabels)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        }

        // Required fields are checked only after the whole object is read, so a missing one throws
        // IllegalArgumentException naming that field. An empty categories or items array is
        // accepted. Only an absent one is rejected.
        return PabloCaseGalleryCatalog(
            schemaVersion = requireNotNull(schemaVersion) { "案例图库缺少 schemaVersion" },
            catalogVersion = requireNotNull(catalogVersion) { "案例图库缺少 catalogVersion" },
            brand = requireNotNull(brand) { "案例图库缺少 brand" },
            rootCategoryId = requireNotNull(rootCategoryId) { "案例图库缺少 rootCategoryId" },
            source = requireNotNull(source) { "案例图库缺少 source" },
            categories = requireNotNull(categories) { "案例图库缺少 categories" },
            items = requireNotNull(items) { "案例图库缺少 items" },
            declaredFeaturedCategoryIds = featuredCategoryIds,
        )
    }

    private fun JsonReader.readSource(): PabloCaseGallerySource {
        var system: String? = null
        var branch: String? = null
        var categoryCount: Int? = null
        var imageCount: Int? = null

        beginObject()
        while (hasNext()) {
            when (nextName()) {
                "system" -> system = nextString()
                "branch" -> branch = nextString()
                "categoryCount" -> categoryCount = nextInt()
                "imageCount" -> imageCount = nextInt()
                else -> skipValue()
            }
        }
        endObject()

        return PabloCaseGallerySource(
            system = requireNotNull(system) { "案例图库 source 缺少 system" },
            branch = requireNotNull(branch) { "案例图库 source 缺少 branch" },
            categoryCount = requireNotNull(categoryCount) { "案例图库 source 缺少 categoryCount" },
            imageCount = requireNotNull(imageCount) { "案例图库 source 缺少 imageCount" },
        )
    }

    private fun JsonReader.readCategories(
        normalizeManagedLabels: Boolean,
    ): List<PabloCaseGalleryCategory> =
        buildList {
            // The default sourceOrder is the zero-based position in the array. The third category
            // gets 2 unless it carries its own sourceOrder key.
            var sourceOrder = 0
            beginArray()
            while (hasNext()) {
                add(readCategory(sourceOrder, normalizeManagedLabels))
                sourceOrder += 1
            }
            endArray()
        }

    private fun JsonReader.readCategory(
        sourceOrder: Int,
        normalizeManagedLabels: Boolean,
    ): PabloCaseGalleryCategory {
        var id: String? = null
        var parentId: String? = null
        var title: String? = null
        var path: List<String>? = null
        var depth: Int? = null
        var sortOrder: Int? = null
        var directCount: Int? = null
        var totalCount: Int? = null
        var isLeaf: Boolean? = null
        var iconKey: String? = null
        var sourceOrderOverride: Int? = null

        beginObject()
        while (hasNext()) {
            when (nextName()) {
                "id" -> id = nextScalarString()
                "parentId" -> parentId = nextNullableScalarString()
                "title" -> title = nextString()
                "path" -> path = readStringArray()
                "depth" -> depth = nextInt()
                "sortOrder" -> sortOrder = nextInt()
                "directCount" -> directCount = nextInt()
                "totalCount" -> totalCount = nextInt()
                "isLeaf" -> isLeaf = nextBoolean()
                "iconKey" -> iconKey = nextString()
                "sourceOrder" -> sourceOrderOverride = nextInt()
                else -> skipValue()
            }
        }
        endObject()

        // Only parentId, iconKey and sourceOrder may be absent. Every other category field is
        // required.
        val categoryId = requireNotNull(id) { "案例分类缺少 id" }
        return PabloCaseGalleryCategory(
            id = categoryId,
            parentId = parentId,
            title = requireNotNull(title) { "案例分类 $categoryId 缺少 title" }.let {
                // Trimming is opt-in and applies to the title and every path segment. Ids and
                // iconKey are never trimmed.
                if (normalizeManagedLabels) it.trim() else it
            },
            path = requireNotNull(path) { "案例分类 $categoryId 缺少 path" }.let { segments ->
                if (normalizeManagedLabels) segments.map(String::trim) else segments
            },
            depth = requireNotNull(depth) { "案例分类 $categoryId 缺少 depth" },
            sortOrder = requireNotNull(sortOrder) { "案例分类 $categoryId 缺少 sortOrder" },
            directCount = requireNotNull(directCount) { "案例分类 $categoryId 缺少 directCount" },
            totalCount = requireNotNull(totalCount) { "案例分类 $categoryId 缺少 totalCount" },
            isLeaf = requireNotNull(isLeaf) { "案例分类 $categoryId 缺少 isLeaf" },
            iconKey = iconKey ?: "gallery",
            sourceOrder = sourceOrderOverride ?: sourceOrder,
        )
    }

    private fun JsonReader.readItems(): List<PabloCaseGalleryItem> =
        buildList {
            var sourceOrder = 0
            beginArray()
            while (hasNext()) {
                add(readItem(sourceOrder))
                sourceOrder += 1
            }
            endArray()
        }

    private fun JsonReader.readItem(sourceOrder: Int): PabloCaseGalleryItem {
        var id: String? = null
        var categoryId: String? = null
        var title: String? = null
        var sourceTitle: String? = null
        var breadcrumb: List<String>? = null
        var sortOrder: Int? = null
        var sourceOrderOverride: Int? = null
        var thumbnailUrl: String? = null
        var displayUrl: String? = null
        var originalUrl: String? = null
        var pixelWidth: Int? = null
        var pixelHeight: Int? = null
        var displayWidth: Int? = null
        var displayHeight: Int? = null
        var thumbnailWidth: Int? = null
        var thumbnailHeight: Int? = null
        var sha256: String? = null
        var sourceId: String? = null

        beginObject()
        while (hasNext()) {
            when (nextName()) {
                "id" -> id = nextScalarString()
                "categoryId" -> categoryId = nextScalarString()
                "title" -> title = nextString()
                "sourceTitle" -> sourceTitle = nextString()
                "breadcrumb" -> breadcrumb = readStringArray()
                "sortOrder" -> sortOrder = nextInt()
                "sourceOrder" -> sourceOrderOverride = nextInt()
                "thumbnailUrl" -> thumbnailUrl = nextString()
                "displayUrl" -> displayUrl = nextString()
                "originalUrl" -> originalUrl = nextString()
                "pixelWidth" -> pixelWidth = nextInt()
                "pixelHeight" -> pixelHeight = nextInt()
                "displayWidth" -> displayWidth = nextInt()
                "displayHeight" -> displayHeight = nextInt()
                "thumbnailWidth" -> thumbnailWidth = nextInt()
                "thumbnailHeight" -> thumbnailHeight = nextInt()
                "sha256" -> sha256 = nextString()
                "sourceId" -> sourceId = nextScalarString()
                else -> skipValue()
            }
        }
        endObject()

        val imageId = requireNotNull(id) { "案例图片缺少 id" }
        // These checks also narrow the nullable locals, which is what lets them be passed straight
        // to the constructor below.
        requireNotNull(categoryId) { "案例图片 $imageId 缺少 categoryId" }
        requireNotNull(title) { "案例图片 $imageId 缺少 title" }
        requireNotNull(thumbnailUrl) { "案例图片 $imageId 缺少 thumbnailUrl" }
        requireNotNull(displayUrl) { "案例图片 $imageId 缺少 displayUrl" }
        requireNotNull(originalUrl) { "案例图片 $imageId 缺少 originalUrl" }
        // Only the pixel size is required. Display and thumbnail sizes fall back to it, so an item
        // with pixelWidth 1200 and no displayWidth gets displayWidth 1200.
        val width = requireNotNull(pixelWidth) { "案例图片 $imageId 缺少 pixelWidth" }
        val height = requireNotNull(pixelHeight) { "案例图片 $imageId 缺少 pixelHeight" }
        return PabloCaseGalleryItem(
            id = imageId,
            categoryId = categoryId,
            title = title,
            sourceTitle = sourceTitle.orEmpty(),
            breadcrumb = breadcrumb.orEmpty(),
            sortOrder = sortOrder ?: 0,
            sourceOrder = sourceOrderOverride ?: sourceOrder,
            thumbnailUrl = thumbnailUrl,
            displayUrl = displayUrl,
            originalUrl = originalUrl,
            pixelWidth = width,
            pixelHeight = height,
            displayWidth = displayWidth ?: width,
            displayHeight = displayHeight ?: height,
            thumbnailWidth = thumbnailWidth ?: width,
            thumbnailHeight = thumbnailHeight ?: height,
            sha256 = sha256.orEmpty(),
            sourceId = sourceId ?: imageId,
        )
    }

    private fun JsonReader.readStringArray(): List<String> =
        buildList {
            beginArray()
            while (hasNext()) {
                // A JSON null element makes nextString throw, so arrays must hold only strings or
                // numbers.
                add(nextScalarString())
            }
            endArray()
        }

    // A JSON null or the literal text "null" both mean no value.
    private fun JsonReader.nextNullableScalarString(): String? =
        if (peek() == JsonToken.NULL) {
            nextNull()
            null
        } else {
            // The match is exact and case-sensitive. "NULL" or " null" are kept as ordinary ids.
            nextScalarString().takeUnless { value -> value == "null" }
        }

    /**
     * Gson's nextString also accepts number tokens and returns their text, so an id written as 42
     * reads as "42".
     */
    private fun JsonReader.nextScalarString(): String = nextString()
}
