/*
 * Builds the AI learning catalog from a JSON object with "categories" and "videos" arrays, and
 * also defines a built-in catalog. parseAiLearningCatalog drops malformed items and keeps the
 * first item for each duplicate id. It links each video to a category through "platformId" and
 * sorts both lists by sourceOrder, then by title. parseManagedAiLearningCatalog adds a strict
 * check that rejects the payload if anything was dropped, and cachedAiLearningCatalog decodes the
 * "ai-learning" module through that strict path.
 */
package cn.brilezo.showroom.data

import cn.brilezo.showroom.services.PabloContentModuleRepository
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URI

const val PABLO_AI_LEARNING_CATALOG_URL =
    "https://static.media-cdn.example/pablo/videos/ai-tutorials/catalog.json"

private const val PAI_POSTER_URL =
    "https://static.media-cdn.example/pablo/videos/ai-tutorials/2026-07-28/pai-ai-efficiency/poster.jpg"

private const val PAI_VIDEO_URL =
    "https://static.media-cdn.example/pablo/videos/ai-tutorials/2026-07-28/pai-ai-efficiency/master.mp4"

private const val PRESENTATION_POSTER_URL =
    "https://static.media-cdn.example/pablo/videos/ai-tutorials/2026-07-28/ai-interactive-presentation/poster.jpg"

private const val PRESENTATION_VIDEO_URL =
    "https://static.media-cdn.example/pablo/videos/ai-tutorials/2026-07-28/ai-interactive-presentation/master.mp4"

/**
 * Matches the parser's output shape: categories and lessons are in sourceOrder, and each
 * categoryId names a listed category.
 */
val PABLO_AI_LEARNING_FALLBACK: AiLearningCatalog = AiLearningCatalog(
    title = "PABLO AI 学习中心",
    categories = listOf(
        AiLearningCategory(id = "pai-design", title = "派设计", sourceOrder = 1),
        AiLearningCategory(id = "general", title = "通用技巧", sourceOrder = 2),
    ),
    lessons = listOf(
        AiLearningLesson(
            id = "pai-ai-efficiency",
            categoryId = "pai-design",
            categoryTitle = "派设计",
            title = "AI 快速出图与软装搭配",
            description = "从空间与风格选择，到软装、门窗和材质搭配，快速掌握派设计的完整出图流程。",
            posterUrl = PAI_POSTER_URL,
            videoUrl = PAI_VIDEO_URL,
            durationSeconds = 38,
            aspectRatio = 0.5625f,
            sourceOrder = 1,
            tags = listOf("快速出图", "软装搭配", "材质"),
        ),
        AiLearningLesson(
            id = "ai-interactive-presentation",
            categoryId = "general",
            categoryTitle = "通用技巧",
            title = "AI 交互式方案汇报",
            description = "从平面方案到完整效果展示，学习如何组织设计成果并生成更具说服力的交互式汇报。",
            posterUrl = PRESENTATION_POSTER_URL,
            videoUrl = PRESENTATION_VIDEO_URL,
            durationSeconds = 125,
            aspectRatio = 0.5625f,
            sourceOrder = 2,
            tags = listOf("方案汇报", "效果展示", "AI工作流"),
        ),
    ),
)

/** The cached "ai-learning" module, or null when none is held or it no longer decodes. */
fun PabloContentModuleRepository.cachedAiLearningCatalog(): AiLearningCatalog? =
    cached("ai-learning", decode = ::parseManagedAiLearningCatalog)

fun parseManagedAiLearningCatalog(root: JsonObject): AiLearningCatalog {
    require(root.get("categories")?.isJsonArray == true && root.get("videos")?.isJsonArray == true)
    // Serialising the object back to text lets both the strict and the lenient path share one
    // parser. For example, with three categories where one has a blank title, two are parsed, so
    // the size check below throws IllegalArgumentException.
    val parsed = parseAiLearningCatalog(root.toString())
    // Any dropped entry (invalid, duplicate or with an unknown category) rejects the whole catalog.
    require(
        parsed.categories.size == root.getAsJsonArray("categories").size() &&
            parsed.lessons.size == root.getAsJsonArray("videos").size(),
    ) { "学习课程包含无效、重复内容或缺失分类" }
    return parsed
}

fun parseAiLearningCatalog(payload: String): AiLearningCatalog {
    val root = JsonParser.parseString(payload).asJsonObject
    // A missing or non-array list throws IllegalArgumentException instead of producing an empty
    // catalog.
    require(root.get("categories")?.isJsonArray == true && root.get("videos")?.isJsonArray == true)
    // distinctBy runs before sorting, so duplicates resolve by array position. associateBy keeps
    // insertion order, so categories.values stays sorted.
    val categories = root.getAsJsonArray("categories")?.mapNotNull { value ->
        val item = value.takeIf(JsonElement::isJsonObject)?.asJsonObject ?: return@mapNotNull null
        val id = item.string("id")
        val title = item.string("title")
        if (id.isBlank() || title.isBlank()) return@mapNotNull null
        // A missing or non-numeric sourceOrder becomes Int.MAX_VALUE, so the category sorts after
        // all numbered ones.
        AiLearningCategory(id, title, item.int("sourceOrder", Int.MAX_VALUE))
    }.orEmpty().distinctBy(AiLearningCategory::id)
        .sortedWith(compareBy(AiLearningCategory::sourceOrder, AiLearningCategory::title))
        .associateBy(AiLearningCategory::id)

    // Filtering happens before distinctBy, so if the first copy of an id is invalid, a later valid
    // copy survives.
    val lessons = root.getAsJsonArray("videos")?.mapNotNull { value ->
        val item = value.takeIf(JsonElement::isJsonObject)?.asJsonObject ?: return@mapNotNull null
        val id = item.string("id")
        val platformId = item.string("platformId")
        // This lookup guarantees that every lesson's categoryId is a key of the categories map.
        val category = categories[platformId] ?: return@mapNotNull null
        val title = item.string("title")
        val summary = item.string("summary")
        val coverUrl = item.string("coverUrl")
        val videoUrl = item.string("videoUrl")
        if (id.isBlank() || title.isBlank() ||
            !isTrustedBosnieMediaUrl(coverUrl) || !isTrustedBosnieMediaUrl(videoUrl)
        ) {
            return@mapNotNull null
        }
        // Negative durations become 0. A missing aspectRatio becomes 16/9 (about 1.78), while a
        // value of 0.3 becomes 0.4 and 3.0 becomes 2.4.
        AiLearningLesson(
            id = id,
            categoryId = platformId,
            categoryTitle = category.title,
            title = title,
            description = summary,
            posterUrl = coverUrl,
            videoUrl = videoUrl,
            durationSeconds = item.int("durationSeconds", 0).coerceAtLeast(0),
            aspectRatio = item.float("aspectRatio", 16f / 9f).coerceIn(0.4f, 2.4f),
            sourceOrder = item.int("sourceOrder", Int.MAX_VALUE),
            tags = item.getAsJsonArray("tags")?.mapNotNull { tag ->
                tag.takeIf(JsonElement::isJsonPrimitive)?.asString
            }?.filter(String::isNotBlank).orEmpty(),
        )
    }.orEmpty().distinctBy(AiLearningLesson::id)
        .sortedWith(compareBy(AiLearningLesson::sourceOrder, AiLearningLesson::title))

    // A blank or missing top-level title falls back to the built-in catalog's title.
    return AiLearningCatalog(
        title = root.string("title").ifBlank { "PABLO AI 学习中心" },
        categories = categories.values.toList(),
        lessons = lessons,
    )
}

// Only HTTPS media served from the CDN host is accepted.
private fun isTrustedBosnieMediaUrl(url: String): Boolean {
    // A URI that cannot be parsed gives false. A relative URL has a null scheme, which never
    // equals "https".
    return runCatching {
        val uri = URI(url)
        uri.scheme.equals("https", ignoreCase = true) &&
            uri.host.equals("static.media-cdn.example", ignoreCase = true)
    }.getOrDefault(false)
}

private fun JsonObject.string(name: String): String {
    val value = get(name)
    // Numbers and booleans come back as text. Null, objects and arrays read as empty, so the
    // callers treat them as blank.
    return if (value != null && value.isJsonPrimitive) value.asString.trim() else ""
}

private fun JsonObject.int(name: String, fallback: Int): Int {
    // A missing key, a JSON null or a non-numeric value throws inside runCatching or yields null,
    // so the fallback is used.
    return runCatching { get(name)?.asInt }.getOrNull() ?: fallback
}

private fun JsonObject.float(name: String, fallback: Float): Float {
    return runCatching { get(name)?.asFloat }.getOrNull() ?: fallback
}
