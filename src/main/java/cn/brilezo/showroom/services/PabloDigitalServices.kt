/*
 * Supports calls to the knowledge answer service. It builds the request JSON for a question and
 * reads response bodies or event-stream lines under fixed byte caps, then turns the answer JSON
 * into a KnowledgeAnswer with citations and suggested questions. Callers share one OkHttp client
 * and JSON media type. An error body is mapped to a session or permission exception. The URL and
 * credential helpers filter raw configuration values and return null for anything they reject.
 */
package cn.brilezo.showroom.services

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import java.net.URI
import java.util.concurrent.TimeUnit

/**
 * 8 × 1024 × 1024 = 8,388,608 bytes is the most a whole JSON answer body may hold.
 */
private const val MAXIMUM_KNOWLEDGE_JSON_BYTES = 8L * 1024L * 1024L
internal const val MAXIMUM_KNOWLEDGE_ERROR_BYTES = 64L * 1024L
private const val MAXIMUM_KNOWLEDGE_SSE_LINE_BYTES = 512L * 1024L

internal val KNOWLEDGE_JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()

/**
 * OkHttp applies the read timeout to each wait for incoming bytes, not to the whole response.
 */
internal val KNOWLEDGE_HTTP_CLIENT: OkHttpClient =
    OkHttpClient.Builder()
        .connectTimeout(12, TimeUnit.SECONDS)
        .writeTimeout(12, TimeUnit.SECONDS)
        .readTimeout(75, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

/**
 * Each parsing step that fails yields null instead of throwing, so a non-JSON body still gives
 * PabloAppPermissionDeniedException with a null message.
 */
internal fun knowledgeForbiddenException(responseBody: String): IllegalStateException {
    val error =
        runCatching {
            JsonParser.parseString(responseBody).asJsonObject
        }.getOrNull()
    val code =
        error?.get("code")
            ?.takeUnless { it.isJsonNull }
            ?.let { runCatching { it.asString }.getOrNull() }
    val message =
        error?.get("message")
            ?.takeUnless { it.isJsonNull }
            ?.let { runCatching { it.asString }.getOrNull() }
    // Only the exact code "account_unavailable" selects the session exception; a missing or
    // different code means permission denied.
    return if (code == "account_unavailable") {
        PabloAppSessionUnavailableException(message)
    } else {
        PabloAppPermissionDeniedException(message)
    }
}

// Reads one SSE line; a line without a newline within the limit must fit in the buffer.
internal fun readBoundedKnowledgeSseLine(source: BufferedSource): String? {
    if (source.exhausted()) return null
    // The scan ends at the limit plus one byte, so a newline at index 524,288 (a line of exactly
    // 512 KiB) is still found.
    val newlineIndex =
        source.indexOf(
            '\n'.code.toByte(),
            0L,
            MAXIMUM_KNOWLEDGE_SSE_LINE_BYTES + 1L,
        )
    // With no newline in range, the buffered bytes are returned as the last line if they fit the
    // limit; otherwise check throws IllegalStateException.
    if (newlineIndex < 0L) {
        check(source.buffer.size <= MAXIMUM_KNOWLEDGE_SSE_LINE_BYTES) {
            "知识服务单行响应过大"
        }
        return source.readUtf8().removeSuffix("\r")
    }
    return source.readUtf8Line()?.removeSuffix("\r")
}

internal fun readBoundedKnowledgeJson(body: ResponseBody): String {
    // contentLength is -1 when the length is unknown, which passes here; the loop below enforces
    // the cap while reading.
    check(body.contentLength() <= MAXIMUM_KNOWLEDGE_JSON_BYTES) { "知识服务响应过大" }
    val buffer = Buffer()
    val source = body.source()
    // Reading 8 KiB at a time means an oversized body fails at most one chunk past the cap.
    while (source.read(buffer, 8 * 1024L) != -1L) {
        check(buffer.size <= MAXIMUM_KNOWLEDGE_JSON_BYTES) { "知识服务响应过大" }
    }
    return buffer.readUtf8()
}

internal const val MAXIMUM_KNOWLEDGE_SSE_EVENT_BYTES = 512 * 1024

fun buildKnowledgeRequestJson(
    question: String,
    conversationId: String?,
): String {
    // A blank question throws IllegalArgumentException; a linked map keeps "question" first in the
    // JSON output.
    require(question.isNotBlank()) { "问题不能为空" }
    val payload =
        linkedMapOf<String, Any>(
            "question" to question.trim(),
            "locale" to "zh-CN",
        )
    // Null and blank ids both leave the key out, so no empty conversationId is sent.
    conversationId?.takeIf { it.isNotBlank() }?.let {
        payload["conversationId"] = it
    }
    return Gson().toJson(payload)
}

fun parseKnowledgeAnswerJson(responseBody: String): KnowledgeAnswer {
    val payload = JsonParser.parseString(responseBody).asJsonObject
    // A missing or blank answer fails the whole parse, while problems in a single citation or
    // suggestion only drop that entry.
    val answer = payload["answer"]?.asString?.trim().orEmpty()
    require(answer.isNotBlank()) { "知识服务未返回答案" }
    val citations =
        payload.getAsJsonArray("citations")?.mapNotNull { element ->
            val citationData = element.takeIf(JsonElement::isJsonObject)?.asJsonObject ?: return@mapNotNull null
            val title = citationData["title"]?.takeIf(JsonElement::isJsonPrimitive)?.asString?.trim().orEmpty()
            // A citation without a non-blank title is skipped; its other fields may stay null.
            if (title.isBlank()) return@mapNotNull null
            KnowledgeCitation(
                documentId = citationData["documentId"]?.takeUnless { it.isJsonNull }?.asString,
                title = title,
                sectionId = citationData["sectionId"]?.takeUnless { it.isJsonNull }?.asString,
                pageNumber = citationData["pageNumber"]?.takeUnless { it.isJsonNull }?.asInt,
                excerpt = citationData["excerpt"]?.takeUnless { it.isJsonNull }?.asString,
            )
        }.orEmpty()
    // Non-primitive and blank entries are dropped, and the rest are trimmed.
    val suggestedQuestions =
        payload.getAsJsonArray("suggestedQuestions")?.mapNotNull { element ->
            element.takeUnless { !it.isJsonPrimitive }?.asString?.trim()?.takeIf(String::isNotBlank)
        }.orEmpty()
    return KnowledgeAnswer(
        answer = answer,
        status = payload.optionalString("status"),
        conversationId = payload.optionalString("conversationId"),
        citations = citations,
        suggestedQuestions = suggestedQuestions,
        corpusVersion = payload.optionalString("corpusVersion"),
        requestId = payload.optionalString("requestId"),
    )
}

/**
 * Examples: "  v2 " gives "v2"; "   ", JSON null or an absent key give null.
 */
internal fun JsonObject.optionalString(name: String): String? = optionalStringPreservingWhitespace(name)?.trim()?.takeIf(String::isNotBlank)

internal fun JsonObject.optionalStringPreservingWhitespace(name: String): String? = get(name)?.takeUnless(JsonElement::isJsonNull)?.asString

internal fun String?.secureHttpUrlOrNull(): String? {
    val value = this.orEmpty().trim().takeIf(String::isNotBlank) ?: return null
    return runCatching {
        val url = URI(value)
        value.takeIf { url.scheme.equals("https", ignoreCase = true) && !url.host.isNullOrBlank() }
    }.getOrNull()
}

// Accepts 32 to 512 characters from the URL-safe set (letters, digits, '-', '_', '.', '~').
internal fun String?.gatewayCredentialOrNull(): String? {
    val value = this?.trim()?.takeIf(String::isNotEmpty) ?: return null
    // A 31-character value gives null; isLetterOrDigit is Unicode-aware, so non-ASCII letters also
    // pass the check below.
    if (value.length !in 32..512) return null
    val valid = value.all { character ->
        character.isLetterOrDigit() || character == '-' || character == '_' ||
            character == '.' || character == '~'
    }
    return value.takeIf { valid }
}
