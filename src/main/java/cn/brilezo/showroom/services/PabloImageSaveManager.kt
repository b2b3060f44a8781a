/*
 * Downloads an image from a narrowly checked URL, decodes it at a reduced sample size, scales it
 * to an export size capped by pixel count and longest edge, stamps the logo resource near the
 * bottom-right corner and inserts it into MediaStore as a JPEG. save runs these steps in order on
 * the IO dispatcher. The top-level functions hold the URL rules, the size and placement arithmetic
 * and the file name rules, and use no Android state. A failing step throws, and a MediaStore entry
 * whose write fails is deleted.
 */
package cn.brilezo.showroom.services

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import cn.brilezo.showroom.R
import java.io.IOException
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import kotlin.math.max
import kotlin.math.min

/**
 * Upper bound on the original's width times height; pabloImageExportSize rejects anything above it
 * before any scaling is computed.
 */
private const val PabloMaxImageSavePixels = 100_000_000L

/**
 * Saves a gallery original to the device's pictures: downloads it, scales it to the export size,
 * draws the brand logo in the bottom-right corner and adds it to MediaStore as a JPEG.
 */
class PabloImageSaveManager(private val context: Context) {
    suspend fun save(request: PabloImageSaveRequest): Unit = withContext(Dispatchers.IO) {
        if (!isDownloadablePabloImageUrl(request.originalUrl)) throw IOException("图片地址不可下载")
        // Trimmed the same way the check trims it, so the requested URL is the one that was
        // validated.
        val call = PabloRemoteContentStore.CONTENT_CLIENT.newCall(Request.Builder().url(request.originalUrl.trim()).build())
        val bytes = call.execute().use { response ->
            if (!response.isSuccessful) throw IOException("图片下载失败：${response.code}")
            // A missing body is treated as a failed download.
            response.body?.bytes() ?: throw IOException("图片下载失败")
        }
        // The size is read and checked first; a larger original is decoded at a power-of-two
        // fraction that still covers the export size, never at its full resolution.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        // When the bytes cannot be decoded, the bounds pass leaves the dimensions non-positive, so
        // undecodable data stops here.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw IOException("图片无法解码")
        // An oversized original makes the require inside pabloImageExportSize throw
        // IllegalArgumentException, not IOException.
        val (width, height) = pabloImageExportSize(bounds.outWidth, bounds.outHeight)
        var sampleSize = 1
        // Doubles while the halved image still covers the target; for 12000x8000 to 3464x2309,
        // 6000x4000 covers it and 3000x2000 does not, so sampleSize ends at 2.
        while (bounds.outWidth / (sampleSize * 2) >= width && bounds.outHeight / (sampleSize * 2) >= height) sampleSize *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        val source = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options) ?: throw IOException("图片无法解码")
        // The copy is mutable ARGB_8888, which Canvas needs to draw onto it.
        val image = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true)
        val logo = BitmapFactory.decodeResource(context.resources, R.drawable.pablo_logo)
        val mark = pabloWatermarkPlacement(width, height, logo.width, logo.height)
        // A null source rect draws the whole logo, scaled into the placement rectangle with
        // filtering.
        Canvas(image).drawBitmap(logo, null, RectF(mark.left, mark.top, mark.left + mark.width, mark.top + mark.height), Paint(Paint.FILTER_BITMAP_FLAG))
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, pabloImageSaveFileName(request.title, request.id))
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // RELATIVE_PATH exists only from Android Q, so earlier versions leave it out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Pablo")
            }
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: throw IOException("无法写入相册")
        // A failed write leaves no empty entry behind.
        runCatching {
            // A null stream counts as a write failure; JPEG quality is 92.
            resolver.openOutputStream(uri)?.use { image.compress(Bitmap.CompressFormat.JPEG, 92, it) } ?: throw IOException("无法写入相册")
        }.onFailure { resolver.delete(uri, null, null) }.getOrThrow()
    }
}

/**
 * Any string URI cannot parse returns false, because runCatching turns the exception into the
 * default. Path checks use the decoded path, while the last check scans the raw path for encoded
 * dots, slashes and percent signs.
 */
fun isDownloadablePabloImageUrl(raw: String): Boolean = runCatching {
    val uri = URI(raw.trim())
    val path = uri.path.orEmpty()
    val allowedPrefix = listOf("/pablo/picture-gallery/", "/pablo/case-gallery/", "/pablo/app-content/media/")
        .any { path.startsWith(it) }
    val suffix = path.substringAfterLast('.', "").lowercase()
    uri.scheme.equals("https", ignoreCase = true) &&
        uri.host.equals("static.media-host.example", ignoreCase = true) &&
        uri.userInfo == null &&
        (uri.port == -1 || uri.port == 443) &&
        uri.query == null &&
        uri.fragment == null &&
        allowedPrefix &&
        suffix in setOf("jpg", "jpeg", "png", "webp", "heic", "heif", "bmp", "gif", "avif") &&
        !path.contains('\\') &&
        path.split('/').none { it == "." || it == ".." } &&
        !uri.rawPath.lowercase().let { it.contains("%2e") || it.contains("%2f") || it.contains("%25") }
}.getOrDefault(false)

fun pabloImageExportSize(
    width: Int,
    height: Int,
    maxPixels: Int = 8_000_000,
): Pair<Int, Int> {
    require(width > 0 && height > 0)
    require(width <= 100_000 && height <= 100_000 && width.toLong() * height <= PabloMaxImageSavePixels) { "图片尺寸过大" }
    // Takes the smallest of 1 (never upscale), 4096 over the longer edge, and the square root of
    // the pixel budget ratio; for 6000x4000 that is min(1, 0.683, 0.577), giving 3464x2309.
    val scale = min(1.0, min(4096.0 / max(width, height), kotlin.math.sqrt(maxPixels / (width.toDouble() * height))))
    // Truncation can reach zero on extreme ratios such as 100000x1, so each side is kept at 1 or
    // more.
    return max(1, (width * scale).toInt()) to max(1, (height * scale).toInt())
}

fun pabloWatermarkPlacement(width: Int, height: Int, logoWidth: Int, logoHeight: Int): PabloWatermarkPlacement {
    require(width > 0 && height > 0 && logoWidth > 0 && logoHeight > 0)
    // Logo width is 18% and margin 3% of the shorter side, and height keeps the logo's ratio; a
    // 3464x2309 image with a 400x100 logo gives width 415.6, height 103.9, left 2979.1 and top
    // 2135.8.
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
    // Replaces separator, reserved and control characters with '-', collapses whitespace, strips
    // end '-', ' ' and '.', and keeps 56 characters; 'Spring: Hall 2.' becomes 'Spring- Hall 2'.
    val stem = title.trim().replace(Regex("[\\\\/:*?\"<>|\\p{Cntrl}]"), "-")
        .replace(Regex("\\s+"), " ")
        .trim(*charArrayOf('-', ' ', '.'))
        .take(56)
        .ifBlank { "pablo" }
    // Only letters and digits of the id remain, so 'ab-12' yields 'ab12'; an empty result falls
    // back to 'image'.
    val safeSuffix = suffix.filter { it.isLetterOrDigit() }.take(32).ifBlank { "image" }
    return "$stem-$safeSuffix.jpg"
}
