@file:JvmName("PabloFactoryRecordingCatalogKt")

package cn.brilezo.showroom.data

import java.net.URI

/**
 * The static host is accepted only under this exact, case-sensitive prefix; the vod host is
 * accepted for any m3u8 path.
 */
internal fun isTrustedFactoryRecordingMediaUrl(value: String): Boolean =
    isTrustedFactoryRecordingUrl(value, "vod.media-cdn.example", setOf("m3u8")) ||
        (value.startsWith("https://static.media-cdn.example/showroom/app-content/media/") &&
            isTrustedFactoryRecordingUrl(value, "static.media-cdn.example", setOf("mp4", "m3u8")))

internal fun isTrustedFactoryRecordingPosterUrl(value: String): Boolean =
    isTrustedFactoryRecordingUrl(value, "static.media-cdn.example", setOf("jpg", "jpeg", "png", "webp"))

// Accepts only plain https URLs on the expected host, without credentials, port, fragment or path traversal.
private fun isTrustedFactoryRecordingUrl(
    value: String,
    expectedHost: String,
    allowedExtensions: Set<String>,
): Boolean {
    val trimmed = value.trim()
    // Surrounding whitespace causes rejection rather than being stripped.
    if (trimmed != value || trimmed.isEmpty()) return false
    val uri = runCatching { URI(trimmed) }.getOrNull() ?: return false
    // Opaque URIs such as "mailto:x" have no path and are rejected.
    val path = uri.rawPath ?: return false
    // The query is excluded from rawPath, so "/v.M3U8?x=1" gives "m3u8"; a path without a dot
    // gives "", which no set allows.
    val fileExtension = path.substringAfterLast('.', "").lowercase()
    return uri.scheme.equals("https", ignoreCase = true) &&
        uri.host.equals(expectedHost, ignoreCase = true) &&
        uri.port == -1 &&
        uri.userInfo == null &&
        uri.rawFragment == null &&
        !path.contains('\\') &&
        ".." !in path.split('/') &&
        fileExtension in allowedExtensions
}
