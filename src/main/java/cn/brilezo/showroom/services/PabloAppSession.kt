package cn.brilezo.showroom.services

/** A signed-in session; the expiries are epoch milliseconds. */
data class PabloAppSession(
    val accessToken: String,
    val tokenType: String,
    val expiresAt: Long,
    val user: PabloAppUser,
    val refreshToken: String? = null,
    val refreshExpiresAt: Long? = null,
)

/** Who a session belongs to; a refresh may rotate tokens but never change it. */
data class PabloAppSessionPrincipal(
    val userId: Long,
    val tenantId: Long,
    val dealerId: Long,
)

/** One access token together with the principal it was issued for. */
data class PabloAppAccessCredential(
    val accessToken: String,
    val principal: PabloAppSessionPrincipal,
)

/** The session is gone or the account may no longer use the app: the user signs in again. */
class PabloAppSessionUnavailableException(
    message: String? = null,
    cause: Throwable? = null,
) : IllegalStateException(if (message.isNullOrBlank()) "登录状态已失效，请重新登录" else message, cause)

/** The server rejected the access token (HTTP 401). */
class PabloAppUnauthorizedException : IllegalStateException("登录已过期，请重新登录")

/** The stored session changed while a request or refresh was under way. */
class PabloAppSessionChangedException : IllegalStateException("登录状态已变化，请重试")

class PabloAppSessionPersistenceException(
    message: String? = null,
    cause: Throwable? = null,
) : IllegalStateException(message ?: "无法安全保存登录状态，请重新登录", cause)
