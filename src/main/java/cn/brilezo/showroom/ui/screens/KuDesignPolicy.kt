/*
 * Classifies URLs against the design site's domain and derives a per-user browser profile name. In
 * design mode, navigation is allowed only over HTTPS to the two exact site hosts; otherwise any
 * host outside the site's domain with a supported scheme is allowed. The profile name hashes the
 * normalized API origin together with the principal's three ids.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.services.PabloAppSessionPrincipal
import java.net.URI
import java.security.MessageDigest
import java.util.Locale

private val kuDesignHosts = setOf("kujiale.com", "www.kujiale.com")

private fun parseAddress(url: String): URI? = runCatching {
    URI(url)
}.getOrNull()

fun isKuDesignHost(url: String): Boolean = isKuDesignDomain(parseAddress(url)?.host)

private fun isKuDesignDomain(host: String?): Boolean {
    // Trailing dots and letter case are ignored, so an upper-case host or one ending in a dot
    // still matches the domain or its subdomains.
    val domain = host?.trimEnd('.')?.lowercase(Locale.ROOT) ?: return false
    return domain == "kujiale.com" || domain.endsWith(".kujiale.com")
}

fun allowMainBrowserNavigation(url: String, kuDesign: Boolean): Boolean {
    val target = parseAddress(url) ?: return false
    val host = target.host?.lowercase(Locale.ROOT)
    return if (kuDesign) {
        host in kuDesignHosts &&
            target.scheme.equals("https", ignoreCase = true) &&
            target.rawUserInfo == null &&
            (target.port == -1 || target.port == 443)
    } else {
        target.host != null &&
            !isKuDesignDomain(target.host) &&
            isSupportedInAppBrowserScheme(target.scheme)
    }
}

// Derives a stable profile name from the API origin and the principal's ids.
fun kuDesignProfileName(
    principal: PabloAppSessionPrincipal?,
    apiBase: String,
): String? {
    // If any id is zero or negative, no profile name is produced.
    if (principal == null || minOf(principal.tenantId, principal.dealerId, principal.userId) <= 0) return null
    val target = parseAddress(apiBase) ?: return null
    val scheme = target.scheme?.lowercase(Locale.ROOT) ?: return null
    val host = target.host?.lowercase(Locale.ROOT) ?: return null
    if (!isSupportedInAppBrowserScheme(scheme) || target.rawUserInfo != null) return null
    val port = if (target.port >= 0) target.port else if (scheme == "https") 443 else 80
    val seed = "$scheme://$host:$port|${principal.tenantId}|${principal.dealerId}|${principal.userId}"
    val digest = MessageDigest.getInstance("SHA-256").digest(seed.toByteArray(Charsets.UTF_8))
    // Each of the 32 digest bytes becomes two hex digits, giving a 64-character suffix.
    val suffix = digest.joinToString("") { byte ->
        String.format(Locale.ROOT, "%02x", byte)
    }
    return "kujiale-$suffix"
}
