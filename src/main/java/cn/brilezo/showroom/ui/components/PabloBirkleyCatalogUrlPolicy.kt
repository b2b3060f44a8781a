/*
 * Accepts a string only when, after trimming whitespace, it exactly equals the one fixed catalog
 * address and also parses as an HTTPS URI on the expected host with no port, user info, query or
 * fragment.
 */
package cn.brilezo.showroom.ui.components

import java.net.URI

object PabloBirkleyCatalogUrlPolicy {
    const val CatalogUrl =
        "https://static.showroom.example/catalog/product-catalog/2026-08-14-v1/catalog.json"

    fun isTrusted(value: String): Boolean {
        val raw = value.trim()
        // Input that does not parse returns false instead of throwing.
        val uri = runCatching { URI(raw) }.getOrNull() ?: return false
        return raw == CatalogUrl &&
            uri.scheme.equals("https", ignoreCase = true) &&
            uri.host.equals("static.showroom.example", ignoreCase = true) &&
            uri.port == -1 &&
            uri.userInfo == null &&
            uri.rawQuery == null &&
            uri.rawFragment == null
    }
}
