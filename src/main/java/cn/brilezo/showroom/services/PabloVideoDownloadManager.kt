package cn.brilezo.showroom.services

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import java.net.URI
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

class PabloVideoDownloadManager(
    context: Context,
    private val nowMillis: () -> Long = System::currentTimeMillis,
) {
    private val appContext = context.applicationContext
    /**
     * If the service is missing, `error` throws IllegalStateException, so constructing this class
     * can fail.
     */
    private val downloadManager = appContext.getSystemService(DownloadManager::class.java)
        ?: error("系统下载服务不可用")

    fun enqueue(
        url: String,
        title: String,
        stableId: String,
    ): PabloVideoDownload {
        // A rejected URL throws IllegalArgumentException before any request is built.
        require(isDownloadablePabloVideoUrl(url)) { "仅支持下载官方 MP4 视频" }

        val fileName = pabloVideoDownloadFileName(title, stableId, nowMillis())
        val request = DownloadManager.Request(Uri.parse(url))
            .setMimeType(VIDEO_MIME_TYPE)
            .setTitle(title.trim().ifBlank { "PABLO 视频" })
            .setDescription("正在保存到系统下载目录")
            .setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED,
            )
            .setAllowedOverMetered(true)
            .setAllowedOverRoaming(false)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        request.allowScanningByMediaScanner()

        // The returned id is the system download id, usable to query or cancel the download.
        return PabloVideoDownload(
            id = downloadManager.enqueue(request),
            fileName = fileName,
        )
    }
}

/**
 * The pattern carries no zone, so the time shown depends on the zone applied at formatting.
 */
private val DOWNLOAD_FILE_TIME_FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss")

private const val VIDEO_MIME_TYPE = "video/mp4"

private const val PABLO_MEDIA_HOST = "static.media-cdn.example"

private const val MAX_DOWNLOAD_TITLE_LENGTH = 56

fun pabloVideoDownloadFileName(
    title: String,
    stableId: String,
    timestampMillis: Long,
): String {
    val safeTitle = title.toDownloadFileSegment(fallback = "pablo-video", maxLength = MAX_DOWNLOAD_TITLE_LENGTH)
    val safeID = stableId.toDownloadFileSegment(fallback = "video", maxLength = 36)
    val timestamp = DOWNLOAD_FILE_TIME_FORMAT.format(
        Instant.ofEpochMilli(timestampMillis).atZone(ZoneId.systemDefault()),
    )

    // Example: title "My Clip" and id "abc" give "My Clip-abc-yyyyMMdd-HHmmss.mp4", with single
    // spaces kept.
    return "$safeTitle-$safeID-$timestamp.mp4"
}

// Only HTTPS links on the official media host, without user info or a non-standard port.
fun isDownloadablePabloVideoUrl(rawUrl: String): Boolean =
    runCatching {
        val uri = URI(rawUrl.trim())

        // A null scheme, host or path compares false here, and any URISyntaxException becomes
        // false via runCatching.
        uri.scheme.equals("https", ignoreCase = true) &&
            uri.host.equals(PABLO_MEDIA_HOST, ignoreCase = true) &&
            uri.userInfo == null &&
            (uri.port == -1 || uri.port == 443) &&
            uri.path.orEmpty().lowercase(Locale.ROOT).endsWith(".mp4")
    }.getOrDefault(false)

private fun String.toDownloadFileSegment(
    fallback: String,
    maxLength: Int,
): String {
    // Example: "  a/b:  c. " becomes "a-b-  c.", then "a-b- c.", then "a-b- c".
    val sanitized = trim()
        .replace(Regex("[\\\\/:*?\"<>|\\p{Cntrl}]"), "-")
        .replace(Regex("\\s+"), " ")
        .trim(*charArrayOf('-', ' ', '.'))

    // Truncating can expose trailing separators again, so they are trimmed once more; if nothing
    // remains, the fallback applies.
    return sanitized
        .ifBlank { fallback }
        .take(maxLength)
        .trimEnd(*charArrayOf('-', ' ', '.'))
        .ifBlank { fallback }
}
