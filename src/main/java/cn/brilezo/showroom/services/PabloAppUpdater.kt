/*
 * Helpers for the update flow: hex and byte-size formatting, file SHA-256 in lowercase hex, strict
 * Gson field readers and an exception-to-text mapper. The readers throw IllegalArgumentException
 * or IllegalStateException on missing or malformed values. parseManifest relies on them, so their
 * rules (trimming, non-empty strings, plain-digit numbers) define what a manifest may contain.
 */
package cn.brilezo.showroom.services

import com.google.gson.JsonObject
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.util.Locale

/**
 * Each byte is masked to 0..255 before formatting, so negative bytes still print as two hex
 * digits; for example, -1 becomes "ff".
 */
internal fun ByteArray.toHex(): String = joinToString(separator = "") { byte ->
    String.format("%02x", byte.toInt() and 0xff)
}

/**
 * Uses 1024-based units: 512 gives "512 B", 2048 gives "2 KB", and 5,242,880 gives "5.0 MB".
 */
fun pabloUpdateByteCount(bytes: Long): String = when {
    bytes >= 1024L * 1024L -> String.format(Locale.CHINA, "%.1f MB", bytes.toDouble() / (1024.0 * 1024.0))
    bytes >= 1024L -> String.format(Locale.CHINA, "%.0f KB", bytes.toDouble() / 1024.0)
    else -> "$bytes B"
}

fun sha256(file: File): String {
    val digest = MessageDigest.getInstance("SHA-256")
    FileInputStream(file).buffered().use { input ->
        val buffer = ByteArray(64 * 1024)
        // Streams the file in 64 KiB chunks, so a large file is hashed without loading it whole; a
        // negative read count marks end of stream.
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            digest.update(buffer, 0, read)
        }
    }
    return digest.digest().toHex()
}

private fun sha256(bytes: ByteArray): String = MessageDigest.getInstance("SHA-256").digest(bytes).toHex()

internal fun JsonObject.requiredString(name: String): String {
    val element = get(name) ?: error("Missing $name")
    require(element.isJsonPrimitive && element.asJsonPrimitive.isString) { "Invalid $name" }
    // Trimming happens before the emptiness check, so a value of only spaces counts as invalid.
    return element.asString.trim().also { require(it.isNotEmpty()) { "Invalid $name" } }
}

/**
 * Unlike requiredString, this allows an empty result after trimming, and callers check length
 * themselves. A JSON null value fails the string check.
 */
internal fun JsonObject.optionalManifestString(name: String): String? = get(name)?.let {
    require(it.isJsonPrimitive && it.asJsonPrimitive.isString) { "Invalid $name" }
    it.asString.trim()
}

internal fun JsonObject.requiredLong(name: String): Long {
    val element = get(name) ?: error("Missing $name")
    require(element.isJsonPrimitive && element.asJsonPrimitive.isNumber) { "Invalid $name" }
    // The primitive's JSON text must be plain digits, which rejects values such as -1, 1.0 or 1e3
    // before asLong could convert them.
    require(element.toString().matches(Regex("^[0-9]+$"))) { "Invalid $name" }
    return element.asLong
}

/**
 * A present key, even one holding JSON null, goes through requiredLong and is rejected unless it
 * is a plain-digit number.
 */
internal fun JsonObject.optionalLong(name: String): Long? = if (has(name)) requiredLong(name) else null

internal fun JsonObject.optionalBoolean(name: String): Boolean? = get(name)?.let {
    require(it.isJsonPrimitive && it.asJsonPrimitive.isBoolean) { "Invalid $name" }
    it.asBoolean
}

internal fun JsonObject.requiredStringList(name: String): List<String> {
    val array = get(name) ?: error("Missing $name")
    require(array.isJsonArray) { "Invalid $name" }
    return array.asJsonArray.map {
        require(it.isJsonPrimitive && it.asJsonPrimitive.isString) { "Invalid $name item" }
        // Each item is trimmed and must be 2 to 160 characters. An empty array passes here and is
        // left to the caller's count check.
        it.asString.trim().also { value -> require(value.length in 2..160) { "Invalid $name item" } }
    }
}

/**
 * Uses the exception's own message only for AppUpdateException and IllegalArgumentException with
 * non-blank text; every other case returns the fallback.
 */
internal fun Exception.userFacingUpdateMessage(fallback: String): String = when (this) {
    is AppUpdateException -> message?.takeIf { it.isNotBlank() } ?: fallback
    is IllegalArgumentException -> message?.takeIf { it.isNotBlank() } ?: fallback
    else -> fallback
}
