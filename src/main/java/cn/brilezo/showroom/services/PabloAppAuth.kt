/*
 * Session and token rules for the Pablo app API live here. Session extensions derive a principal
 * and credential and decide when a refresh is due, and a URL check decides which calls are
 * protected. executePabloAppProtectedRequest runs a protected call with at most one
 * refresh-and-retry after an unauthorized error. The remaining functions parse a stored session
 * JSON, build the me and logout OkHttp requests, and order local logout ahead of remote
 * revocation.
 */
package cn.brilezo.showroom.services

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.net.URI

/**
 * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
 */
const val PABLO_APP_REFRESH_LEEWAY_MILLIS: Long = 5 * 60 * 1_000

/**
 * A null permission list counts as lacking every permission.
 */
fun PabloAppUser.hasAppPermission(permission: String): Boolean =
    permissions?.contains(permission) ?: false

val PabloAppSession.principal: PabloAppSessionPrincipal
    get() = PabloAppSessionPrincipal(
        userId = user.userId,
        tenantId = user.tenantId,
        dealerId = user.dealerId,
    )

/**
 * Rebuilt on each read, pairing the current access token with the principal taken from the user.
 */
val PabloAppSession.protectedCredential: PabloAppAccessCredential
    get() = PabloAppAccessCredential(
        accessToken = accessToken,
        principal = principal,
    )

/**
 * A null refreshExpiresAt means no known expiry, so any non-blank refresh token counts; an expiry
 * equal to nowMillis is already unusable.
 */
fun PabloAppSession.hasUsableRefreshToken(nowMillis: Long): Boolean =
    !refreshToken.isNullOrBlank() && (refreshExpiresAt == null || refreshExpiresAt > nowMillis)

/**
 * True once the access token expires within the leeway, e.g. expiresAt = now + 4 min with the 5
 * min default gives true; always false without a usable refresh token.
 */
fun PabloAppSession.shouldRefreshAccessToken(
    nowMillis: Long,
    leewayMillis: Long = PABLO_APP_REFRESH_LEEWAY_MILLIS,
): Boolean = hasUsableRefreshToken(nowMillis) && expiresAt <= nowMillis + leewayMillis

fun isPabloAppProtectedEndpoint(
    endpointUrl: String,
    apiBaseUrl: String = "https://api.showroom.example/",
): Boolean =
    runCatching {
        val endpoint = URI(endpointUrl)
        val base = URI(apiBaseUrl)
        // Scheme and host match ignoring case, the port must be identical (-1 when omitted, so an
        // explicit :443 differs from an omitted one), and the path must be exactly /app/v1/pablo
        // or under it, so /app/v1/pabloX fails; any exception yields false.
        endpoint.scheme.equals(base.scheme, ignoreCase = true) &&
            endpoint.host.equals(base.host, ignoreCase = true) &&
            endpoint.port == base.port &&
            (endpoint.path == "/app/v1/pablo" || endpoint.path.startsWith("/app/v1/pablo/"))
    }.getOrDefault(false)

internal suspend fun <T> executePabloAppProtectedRequest(
    accessTokenProvider: PabloAppAccessTokenProvider?,
    fallbackAccessToken: String?,
    isUnauthorized: (Throwable) -> Boolean,
    request: suspend (String) -> T,
): T {
    // The provider's current credential is looked up at execution time; the fallback
    // token is used only when the provider yields no credential.
    val credential = accessTokenProvider?.credentialForProtectedRequest()
    // The provider's credential wins, then a trimmed non-empty fallback; with neither, it throws
    // before any request is made.
    val accessToken = credential?.accessToken
        ?: fallbackAccessToken?.trim()?.takeIf { it.isNotEmpty() }
        ?: throw PabloAppSessionUnavailableException()

    try {
        return request(accessToken)
    } catch (error: Throwable) {
        // If the first attempt itself reports no session, the provider's credential is invalidated
        // and the error rethrown without a retry.
        if (
            accessTokenProvider != null &&
            credential != null &&
            error is PabloAppSessionUnavailableException
        ) {
            accessTokenProvider.invalidateRejectedSession(credential)
            throw error
        }
        // Only an unauthorized error on a provider-issued credential triggers a refresh; failures
        // with the fallback token propagate unchanged.
        if (accessTokenProvider == null || credential == null || !isUnauthorized(error)) throw error
        // Exactly one refresh and one retry; an exception from the refresh itself propagates.
        val refreshedCredential = accessTokenProvider.refreshAfterUnauthorized(credential)
        try {
            return request(refreshedCredential.accessToken)
        } catch (retryError: Throwable) {
            // Rejection of the retry invalidates the refreshed credential, not the original; other
            // retry errors are rethrown without invalidation.
            if (isUnauthorized(retryError) || retryError is PabloAppSessionUnavailableException) {
                accessTokenProvider.invalidateRejectedSession(refreshedCredential)
            }
            throw retryError
        }
    }
}

/**
 * Returns null for unparsable JSON, a missing or blank access token, a missing expiresAt or user,
 * or an expired access token with no usable refresh token.
 */
internal fun parseStoredPabloAppSession(
    rawSession: String,
    nowMillis: Long,
    gson: Gson = Gson(),
): PabloAppSession? {
    val stored = runCatching {
        gson.fromJson(rawSession, StoredPabloAppSession::class.java)
    }.getOrNull() ?: return null
    val accessToken = stored.accessToken?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    val expiresAt = stored.expiresAt ?: return null
    val user = stored.user ?: return null
    val storedRefreshToken = stored.refreshToken?.trim()?.takeIf { it.isNotEmpty() }
    val hasUsableRefreshToken =
        storedRefreshToken != null &&
            (stored.refreshExpiresAt == null || stored.refreshExpiresAt > nowMillis)
    // An expired access token is kept while a refresh is possible, e.g. expiresAt = now - 1 with a
    // refresh token and null refreshExpiresAt survives.
    if (expiresAt <= nowMillis && !hasUsableRefreshToken) return null

    // Both refresh fields are dropped together when the refresh token is unusable, and a missing
    // tokenType becomes an empty string.
    return PabloAppSession(
        accessToken = accessToken,
        tokenType = stored.tokenType ?: "",
        expiresAt = expiresAt,
        user = user,
        refreshToken = storedRefreshToken.takeIf { hasUsableRefreshToken },
        refreshExpiresAt = stored.refreshExpiresAt.takeIf { hasUsableRefreshToken },
    )
}

internal fun buildPabloAppMeRequest(baseUrl: String, accessToken: String): Request =
    Request.Builder()
        .url(URI(baseUrl).resolve("app/v1/pablo/auth/me").toString())
        .get()
        .header("Accept", "application/json")
        .header("Authorization", "Bearer ${accessToken.trim()}")
        .build()

internal fun buildPabloAppLogoutRequest(
    baseUrl: String,
    accessToken: String,
    refreshToken: String? = null,
): Request {
    val cleanRefreshToken = refreshToken?.trim()?.takeIf { it.isNotEmpty() }
    // A JSON body carrying the refresh token when one is present; otherwise an empty body with no
    // media type, because post takes a non-null body.
    val body = if (cleanRefreshToken != null) {
        Gson()
            .toJson(mapOf("refreshToken" to cleanRefreshToken))
            .toRequestBody("application/json".toMediaType())
    } else {
        ByteArray(0).toRequestBody(null)
    }

    return Request.Builder()
        .url(URI(baseUrl).resolve("app/v1/pablo/auth/logout").toString())
        .post(body)
        .header("Accept", "application/json")
        .header("Authorization", "Bearer ${accessToken.trim()}")
        .build()
}

/**
 * Null while a logout is already running or the token is blank.
 */
internal fun eligiblePabloAppLogoutToken(
    logoutInProgress: Boolean,
    accessToken: String?,
): String? =
    accessToken?.trim()?.takeIf { !logoutInProgress && it.isNotEmpty() }

internal fun logoutLocallyThenRevoke(
    accessToken: String,
    clearStoredSession: () -> Unit,
    clearActiveSession: () -> Unit,
    scheduleRemoteRevocation: (String) -> Unit,
) {
    // Local state is cleared first so the user is logged out even if scheduling revocation throws,
    // which is swallowed; if a clear step throws, later steps do not run.
    clearStoredSession()
    clearActiveSession()
    runCatching { scheduleRemoteRevocation(accessToken) }
}
