/*
 * Holds a fixed list of two factory recordings and the checks that decide whether a media or
 * poster URL is accepted. Media URLs pass either on the video host with an m3u8 extension, or on
 * the static host under an app-content media prefix with mp4 or m3u8. Poster URLs need the static
 * host and an image extension. Both public checks delegate to one private helper.
 */
package cn.brilezo.showroom.data

import java.net.URI

object PabloFactoryRecordingCatalog {
    val recordings: List<FactoryRecording> = listOf(
        FactoryRecording(
            id = "factory-production-recording-01",
            title = "工厂生产实录",
            subtitle = "从板件加工到成品展示的完整生产记录",
            duration = "01:27:46",
            mediaUrl = "https://vod.media-cdn.example/5044d24ca82971f1bfff1776b2df0102/a48b0c75a6bb4454a13d141407c4b385-b746e345045e2c550f9955391a81596b-ld.m3u8",
            posterUrl = "https://static.media-cdn.example/showroom/videos/factory/production-recording-01/poster.jpg",
            aspectRatio = 9f / 16f,
        ),
        FactoryRecording(
            id = "factory-tour-recording-02",
            title = "工厂参观实录",
            subtitle = "走进明远智造工厂，近距离了解设备、工艺与生产现场",
            duration = "01:09:39",
            mediaUrl = "https://vod.media-cdn.example/904c7b9ea84071f1bffd1777b3df0102/4226b64c88464376b5b79b528ced6fda-58971aa79dff50c0f24cc9cd300a3636-ld.m3u8",
            posterUrl = "https://static.media-cdn.example/showroom/videos/factory/tour-recording-02/poster.jpg",
            aspectRatio = 9f / 16f,
        ),
    )
}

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
    // Surrounding whitespace is rejected rather than trimmed away.
    if (trimmed != value || trimmed.isEmpty()) return false
    // A malformed string makes the URI constructor throw, and runCatching turns that into false.
    val uri = runCatching { URI(trimmed) }.getOrNull() ?: return false
    val path = uri.rawPath ?: return false
    // For "/p/poster.JPG" this gives "jpg". A path with no dot gives "", which never matches.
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
