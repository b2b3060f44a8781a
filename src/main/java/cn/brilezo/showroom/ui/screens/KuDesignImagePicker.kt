/*
 * Decides whether a URL is one of the design site's AI image pages and whether a file chooser's
 * accept filters ask only for supported image types.
 */
package cn.brilezo.showroom.ui.screens

import java.net.URI
import java.util.Locale

val kuAiImageMimeTypes = listOf("image/jpeg", "image/png", "image/webp")

private val acceptedKuImageFilters =
    kuAiImageMimeTypes.toSet() +
        setOf("image/jpg", "image/*", ".jpg", ".jpeg", ".png", ".webp")

fun isKuAiImagePage(url: String?): Boolean {
    if (url == null || !allowMainBrowserNavigation(url, kuDesign = true)) return false
    // Parsing already succeeded inside allowMainBrowserNavigation, so this constructor does not
    // throw here.
    val target = URI(url)
    if (!target.host.equals("www.kujiale.com", ignoreCase = true)) return false
    return when (target.rawPath) {
        "/pub/site/ai-draw" -> {
            // Exactly one scene parameter equal to ai-decoration passes; a missing or repeated
            // scene, or another value, fails.
            val scenes = target.rawQuery.orEmpty().split('&').filter {
                it.substringBefore('=') == "scene"
            }
            scenes == listOf("scene=ai-decoration")
        }
        "/pub/saas/workbench/pwork/ai/ai-decoration" -> true
        else -> false
    }
}

fun acceptsKuAiImageFilters(filters: Array<String>): Boolean {
    // Comma-joined entries are split, trimmed and lower-cased, so ["image/PNG, .jpg"] passes,
    // while an empty array or any unknown entry fails.
    val values = filters.flatMap { it.split(',') }
        .map { it.trim().lowercase(Locale.ROOT) }
    return values.isNotEmpty() && values.all(acceptedKuImageFilters::contains)
}
