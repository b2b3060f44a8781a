package cn.brilezo.showroom.services

import java.io.IOException
import java.net.URI
import kotlin.math.max
import kotlin.math.min

private const val PabloMaxImageSavePixels = 100_000_000L

fun isDownloadablePabloImageUrl(raw: String): Boolean = runCatching {
    val uri = URI(raw.trim())
    val path = uri.path.orEmpty()
    val allowedPrefix = listOf("/pablo/picture-gallery/", "/pablo/case-gallery/", "/pablo/app-content/media/")
        .any { path.startsWith(it) }
    val suffix = path.substringAfterLast('.', "").lowercase()
    uri.scheme.equals("https", ignoreCase = true) &&
        uri.host.equals("static.assets.example", ignoreCase = true) &&
        uri.userInfo == null &&
        (uri.port == -1 || uri.port == 443) &&
        uri.query == null &&
        uri.fragment == null &&
        allowedPrefix &&
        suffix in setOf("jpg", "jpeg", "png", "", "heic", "heif", "bmp", "gif", "avif") &&
        !path.contains('\\') &&
        path.split(*charArrayOf()).none { it == "." || it == ".." } &&
        !uri.rawPath.lowercase().let { it.contains("") || it.contains("") || it.contains("%25") }
}.getOrDefault(false)

fun pabloImageExportSize(
    width: Int,
    height: Int,
    maxPixels: Int = 8_000_000,
): Pair<Int, Int> {
    require(width > 0 && height > 0)
    require(width <= 100_000 && height <= 100_000 && width.toLong() * height <= PabloMaxImageSavePixels) { "图片尺寸过大" }
    val scale = min(1.0, min(4096.0 / max(width, height), kotlin.math.sqrt(maxPixels / (width.toDouble() * height))))
    return max(1, (width * scale).toInt()) to max(1, (height * scale).toInt())
}

fun pabloWatermarkPlacement(width: Int, height: Int, logoWidth: Int, logoHeight: Int): PabloWatermarkPlacement {
    require(width > 0 && height > 0 && logoWidth > 0 && logoHeight > 0)
    val logicalSize = min(width, height).toFloat()
    val renderedWidth = logicalSize * 0.18f
    val renderedHeight = renderedWidth * logoHeight / logoWidth
    val margin = logicalSize * 0.03f
    return PabloWatermarkPlacement(
        left = width - margin - renderedWidth,
        top = height - margin - renderedHeight,
        width = renderedWidth,
        height = renderedHeight,
    )
}

@Throws(IOException::class)
fun pabloImageSaveFileName(title: String, suffix: String): String {
    val stem = title.trim().replace(Regex(""), "-")
        .replace(Regex(""), " ")
        .trim(*charArrayOf())
        .take(56)
        .ifBlank { "" }
    val safeSuffix = suffix.filter { it.isLetterOrDigit() }.take(32).ifBlank { "image" }
    return "$stem-$safeSuffix.jpg"
}
