package cn.brilezo.showroom.data

import cn.brilezo.showroom.services.PabloContentModuleRepository
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Missing or JSON null keys give the fallback; a value over 20,000 characters throws instead of
 * being cut short.
 */
internal fun JsonObject.text(
    key: String,
    fallback: String = ""
): String = get(key)
    ?.takeUnless(JsonElement::isJsonNull)
    ?.asString
    ?.also { require(it.length <= 20_000) }
    ?: fallback

internal fun JsonObject.required(key: String): String =
    text(key).also { require(it.isNotBlank()) }

/**
 * Blank strings are treated as absent and come back as null.
 */
internal fun JsonObject.optional(key: String): String? =
    get(key)?.takeUnless(JsonElement::isJsonNull)?.asString?.takeIf(String::isNotBlank)

internal fun JsonObject.int(
    key: String,
    fallback: Int = 0
): Int = get(key)?.takeUnless(JsonElement::isJsonNull)?.asInt ?: fallback

internal fun JsonObject.bool(
    key: String,
    fallback: Boolean = false
): Boolean = get(key)?.takeUnless(JsonElement::isJsonNull)?.asBoolean ?: fallback

internal fun JsonObject.strings(
    key: String
): List<String> = getAsJsonArray(key)?.map { it.asString.also { value -> require(value.length <= 20_000) } }.orEmpty()

internal fun JsonObject.objects(
    key: String
): List<JsonObject> = getAsJsonArray(key)?.map { it.asJsonObject }.orEmpty()

internal fun JsonObject.media(
    key: String
): String? = optional(key)?.also {
    require(PabloContentModuleRepository.trustedPublicMedia(it)) { "媒体地址无效" }
}

internal fun <T> List<T>.unique(
    id: (T) -> String
): List<T> {
    val values = map(id)
    // One repeated id fails the whole list; otherwise the same list is returned unchanged.
    require(values.distinct().size == values.size) { "内容编号重复" }
    return this
}
