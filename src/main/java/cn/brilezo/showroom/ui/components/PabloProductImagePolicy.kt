package cn.brilezo.showroom.ui.components

import java.net.URI
import java.util.Locale

/**
 * Network image URL admission check. A URL is allowed only when it is HTTPS on a trusted
 * catalogue host (the content CDN and the product and material catalogues) without credentials, port or fragment, lies under an allowed directory with an allowed
 * extension, carries at most an image-processing query, and has no backslash, dot-segment or
 * masters path segment.
 */
object PabloProductImagePolicy {
    private val TrustedHosts = setOf(
        "static.showroom.example",
        "static.cdn-host.example",
        "static.catalog-cdn.example",
        "static.texture-cdn.example",
        "cdn.showroom.example",
    )
    private val allowedDirectories: List<Pair<String, Set<String>>> = listOf(
        "/pablo/app-content/media/" to setOf("jpg", "jpeg", "png", "webp"),
        "/pablo/app-content/2026-08-04-v1/products/" to setOf("jpg", "jpeg", "png", "webp"),
        "/pablo/material-textures/2026-07-24-v1/display/" to setOf("webp"),
        "/pablo/material-textures/2026-07-24-v1/thumbnails/" to setOf("webp"),
        "/pablo/product-catalog/2026-08-10-v1/display/" to setOf("webp"),
        "/pablo/product-catalog/2026-08-10-v1/thumbnails/" to setOf("webp"),
        "/pablo/product-catalog/2026-08-14-birkley-v1/display/" to setOf("webp"),
        "/pablo/product-catalog/2026-08-14-birkley-v1/thumbnails/" to setOf("webp"),
        // The bundled catalogues' own folders: Birkley media, finished products, material textures.
        "/product-catalog/2026-08-14-v1/display/" to setOf("webp"),
        "/product-catalog/2026-08-14-v1/thumbnails/" to setOf("webp"),
        "/showroom/product-catalog/2026-08-10-v1/display/" to setOf("webp"),
        "/showroom/product-catalog/2026-08-10-v1/thumbnails/" to setOf("webp"),
        "/material-textures/2026-07-24-v1/display/" to setOf("webp"),
        "/material-textures/2026-07-24-v1/thumbnails/" to setOf("webp"),
    )

    /** Returns the exact validated network URL, or null when the URL is not fully trusted. */
    fun validatedUrlOrNull(value: String?): String? {
        // Blank or null input is rejected before parsing.
        val raw = value?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        // A string that URI cannot parse returns null instead of throwing.
        val uri = runCatching { URI(raw) }.getOrNull() ?: return null
        val path = uri.rawPath ?: return null
        // The path must extend past the directory, so the bare directory itself is rejected; the
        // first matching prefix picks the extension set.
        val allowedExtensions = allowedDirectories
            .firstOrNull { (directory, _) -> path.startsWith(directory) && path.length > directory.length }
            ?.second ?: return null
        // With no dot the extension is empty and matches no set; "a.JPG" yields "jpg".
        val extension = path.substringAfterLast('.', "").lowercase(Locale.ROOT)
        // Requiring the decoded path to equal the raw path rejects any percent-encoding, so dot
        // segments or backslashes cannot pass in encoded form.
        if (
            !uri.scheme.equals("https", ignoreCase = true) ||
            TrustedHosts.none { uri.host.equals(it, ignoreCase = true) } ||
            uri.port != -1 || uri.userInfo != null ||
            (uri.rawQuery != null && !uri.rawQuery.startsWith("x-oss-process=image/")) || uri.rawFragment != null ||
            uri.path != path || '\\' in path || ".." in path.split('/') ||
            path.split('/').any { it.equals("masters", ignoreCase = true) } ||
            extension !in allowedExtensions
        ) return null
        // The trimmed input is returned as given, not a normalized form of it.
        return raw
    }
}
