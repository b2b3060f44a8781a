/*
 * Runs a phone-number sign-in flow over HTTP: request an SMS code, exchange mobile and code for a
 * session, refresh that session, fetch the current user and revoke the session on logout. Each
 * method resolves a relative path against baseUrl, sends a JSON request through the shared
 * OkHttpClient with a blocking execute(), and parses the reply with one shared Gson. Login and
 * refresh both turn a LoginResponse into a PabloAppSession through toSession. Refresh only works
 * on a session that holds a refresh token. Rejections with status 401 or 403 from refresh and
 * currentUser become typed exceptions through authResponseException.
 */
package cn.brilezo.showroom.services

import com.google.gson.Gson
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class PabloAppAuthClient(
    private val baseUrl: String = "https://auth.showroom.example/",
    private val client: OkHttpClient = OkHttpClient()
) {
    private val gson = Gson()

    fun sendCode(mobile: String): PabloSmsCodeReceipt {
        val request = Request.Builder()
            .url(URI(baseUrl).resolve("app/v1/pablo/auth/sms-code").toString())
            .post(gson.toJson(SMSCodePayload(mobile = mobile.trim())).toRequestBody("application/json".toMediaType()))
            .header("Accept", "application/json")
            .build()

        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            // A body that is not valid JSON yields null instead of throwing, so the fallback
            // message below is used.
            val payload = runCatching { gson.fromJson(body, SMSCodeResponse::class.java) }.getOrNull()
            if (!response.isSuccessful) {
                throw IllegalStateException(payload?.message ?: "验证码发送失败，请稍后重试")
            }
            // Gson leaves missing fields at false or 0, so a reply that lacks sent, expiresIn or
            // retryAfter is rejected here even when the status is 2xx.
            if (payload == null || !payload.sent || payload.expiresIn <= 0 || payload.retryAfter <= 0) {
                throw IllegalStateException("验证码服务返回异常，请稍后重试")
            }
            return PabloSmsCodeReceipt(
                expiresInSeconds = payload.expiresIn,
                retryAfterSeconds = payload.retryAfter,
            )
        }
    }

    fun login(mobile: String, code: String): PabloAppSession {
        val request = Request.Builder()
            .url(URI(baseUrl).resolve("app/v1/pablo/auth/login").toString())
            .post(gson.toJson(LoginPayload(mobile = mobile.trim(), code = code.trim())).toRequestBody("application/json".toMediaType()))
            .header("Accept", "application/json")
            .build()

        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            val payload = runCatching { gson.fromJson(body, LoginResponse::class.java) }.getOrNull()
            // A 2xx reply that cannot be parsed is treated as a failed login; a parsed reply with
            // a blank token or non-positive expiresIn fails later in toSession's require.
            if (!response.isSuccessful || payload == null) {
                throw IllegalStateException(payload?.message ?: "登录失败，请检查手机号和验证码")
            }
            // No earlier session exists, so the response's own user is also the fallback and no
            // refresh values are carried over.
            return payload.toSession(
                nowMillis = System.currentTimeMillis(),
                fallbackRefreshToken = null,
                fallbackRefreshExpiresAt = null,
                fallbackUser = payload.user
            )
        }
    }

    fun refresh(currentSession: PabloAppSession): PabloAppSession {
        // A null or blank refresh token fails at once, before any network call.
        val refreshToken = currentSession.refreshToken
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?: throw PabloAppSessionUnavailableException()
        val request = Request.Builder()
            .url(URI(baseUrl).resolve("app/v1/pablo/auth/refresh").toString())
            .post(gson.toJson(RefreshPayload(refreshToken = refreshToken)).toRequestBody("application/json".toMediaType()))
            .header("Accept", "application/json")
            .build()

        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            // The status is checked before parsing so that error bodies go to
            // authResponseException rather than to the LoginResponse parser.
            if (!response.isSuccessful) {
                throw authResponseException(response.code, body)
            }
            val payload = runCatching { gson.fromJson(body, LoginResponse::class.java) }.getOrNull()
                ?: throw IllegalStateException("登录续期信息返回异常")
            // Passing the current refresh token, expiry and user keeps them when the server does
            // not rotate or resend them.
            return payload.toSession(
                nowMillis = System.currentTimeMillis(),
                fallbackRefreshToken = refreshToken,
                fallbackRefreshExpiresAt = currentSession.refreshExpiresAt,
                fallbackUser = currentSession.user
            )
        }
    }

    fun currentUser(accessToken: String): PabloAppUser {
        val request = buildPabloAppMeRequest(baseUrl = baseUrl, accessToken = accessToken)
        client.newCall(request).execute().use { response: Response ->
            val body = response.body?.string().orEmpty()
            // Only 401 and 403 are mapped to auth exceptions; any other non-2xx status gives a
            // generic error, so callers can tell an auth rejection from a temporary failure.
            if (response.code == 401 || response.code == 403) {
                throw authResponseException(response.code, body)
            }
            if (!response.isSuccessful) {
                throw IllegalStateException("暂时无法验证登录状态")
            }
            return runCatching { gson.fromJson(body, PabloAppUser::class.java) }.getOrNull()
                ?: throw IllegalStateException("登录信息返回异常")
        }
    }

    @Throws(IOException::class, URISyntaxException::class)
    fun logout(accessToken: String, refreshToken: String? = null) {
        // The response body is never read; only the status decides success.
        client.newCall(buildPabloAppLogoutRequest(baseUrl = baseUrl, accessToken = accessToken, refreshToken = refreshToken)).execute().use { response: Response ->
            if (!response.isSuccessful) {
                throw IllegalStateException("服务端会话撤销失败")
            }
        }
    }

    // Missing refresh token, refresh expiry or user in the response fall back to the given values.
    private fun LoginResponse.toSession(
        nowMillis: Long,
        fallbackRefreshToken: String?,
        fallbackRefreshExpiresAt: Long?,
        fallbackUser: PabloAppUser
    ): PabloAppSession {
        // This throws IllegalArgumentException, not IllegalStateException, so login callers see
        // two exception types.
        require(accessToken.trim().isNotEmpty() && expiresIn > 0) { "登录凭证返回异常" }
        return PabloAppSession(
            accessToken = accessToken.trim(),
            tokenType = (tokenType as String?)?.trim().orEmpty().ifEmpty { "Bearer" },
            expiresAt = nowMillis + expiresIn * 1000,
            user = (user as PabloAppUser?) ?: fallbackUser,
            refreshToken = refreshToken?.trim()?.takeIf { it.isNotEmpty() } ?: fallbackRefreshToken,
            refreshExpiresAt = refreshExpiresIn?.takeIf { it > 0 }?.let { nowMillis + it * 1000 } ?: fallbackRefreshExpiresAt
        )
    }

    /**
     * The exception is returned rather than thrown, so callers throw it. A 401 always maps to
     * unauthorized whatever the body says, and a 403 maps to session-unavailable only when its
     * code is "account_unavailable".
     */
    private fun authResponseException(statusCode: Int, body: String): IllegalStateException {
        val payload = runCatching { gson.fromJson(body, ErrorResponse::class.java) }.getOrNull()
        return when {
            statusCode == 401 -> PabloAppUnauthorizedException()
            statusCode == 403 && payload?.code == "account_unavailable" -> PabloAppSessionUnavailableException(payload.message)
            statusCode == 403 -> PabloAppPermissionDeniedException(payload?.message)
            else -> IllegalStateException(payload?.message ?: "登录续期失败，请稍后重试")
        }
    }

    private data class SMSCodePayload(
        val mobile: String
    )

    private data class SMSCodeResponse(
        val sent: Boolean,
        val expiresIn: Int,
        val retryAfter: Int,
        val message: String?
    )

    private data class LoginPayload(
        val mobile: String,
        val code: String
    )

    private data class RefreshPayload(
        val refreshToken: String
    )

    /**
     * Field names must match the JSON keys exactly, since no naming policy or annotations are set
     * on the Gson instance.
     */
    private data class LoginResponse(
        val accessToken: String,
        val tokenType: String,
        val expiresIn: Long,
        val refreshToken: String?,
        val refreshExpiresIn: Long?,
        val user: PabloAppUser,
        val message: String?
    )

    private data class ErrorResponse(
        val code: String?,
        val message: String?
    )
}
