/*
 * Provides string helpers for the gallery: one predicate accepts a URL by its host prefix and
 * schema version, and one normalizes text for search matching.
 */
package cn.brilezo.showroom.casegallery

import cn.brilezo.showroom.services.PabloContentModuleRepository

private const val LegacyCaseGalleryOssPrefix = "https://static.media-host.example/pablo/case-gallery/"
private const val PictureGalleryOssPrefix = "https://static.media-host.example/pablo/picture-gallery/"
private const val ThumbnailOssProcess = "image/auto-orient,1/resize,l_960/format,webp/quality,q_82"
private const val DisplayOssProcess = "image/auto-orient,1/resize,l_2560/format,webp/quality,q_88"

/**
 * The legacy prefix counts only for schemaVersion 1; short-circuiting means the repository check
 * runs only for app-content media URLs.
 */
internal fun String.isAllowedBosnieOssUrl(schemaVersion: Int): Boolean =
    startsWith(PictureGalleryOssPrefix) ||
        (startsWith("https://static.media-host.example/pablo/app-content/media/") && PabloContentModuleRepository.trustedPublicMedia(this)) ||
        (schemaVersion == 1 && startsWith(LegacyCaseGalleryOssPrefix))

// Drops leading and trailing whitespace, collapses inner runs to a single space, then lowercases.
internal fun String.normalizedGallerySearchText(): String {
    val builder = StringBuilder(length)
    var pendingSpace = false
    for (char in this) {
        // Leading whitespace is dropped because the builder is still empty. Trailing whitespace
        // only sets pendingSpace, which is never flushed, so "  Ab \t C " becomes "ab c".
        if (char.isWhitespace()) {
            if (builder.isNotEmpty()) {
                pendingSpace = true
                continue
            }
        } else {
            if (pendingSpace) {
                builder.append(' ')
            }
            builder.append(char)
        }
        pendingSpace = false
    }
    return builder.toString().lowercase()
}
