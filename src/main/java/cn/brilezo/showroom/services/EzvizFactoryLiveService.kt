/*
 * Turns a factory-live gateway response into a validated app key, access token, refresh window and
 * camera list, and serves those cameras through EzvizFactoryLiveService. The service fetches a
 * session when none is held or it is past refreshAfter, initialises the EZVIZ SDK again only when
 * the app key changes, and sets the token on every load. A token rejection drops the session once.
 * If the session fetched after that is also rejected, the failure is left to the caller instead of
 * causing another refetch. Top-level helpers choose a starting camera and map SDK and gateway
 * error codes to user-facing Chinese messages.
 */
package cn.brilezo.showroom.services

import android.app.Application
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.videogo.openapi.EZOpenSDK
import com.videogo.openapi.EZPlayer
import java.io.Reader
import java.time.Instant
import java.util.Locale
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Passed to enableP2P each time the SDK is initialised, just before initLib.
 */
const val FACTORY_LIVE_P2P_ENABLED: Boolean = true

private const val FACTORY_LIVE_SCHEMA_VERSION = 1

/**
 * This caps the characters readLimitedResponse accepts, which is 524288 chars, not bytes.
 */
private const val MAX_GATEWAY_RESPONSE_CHARS = 512 * 1024

private const val MAX_CAMERA_NUMBER = 256

private const val MAX_CAMERA_TEXT_LENGTH = 256

private val VALID_CAMERA_STATUSES = setOf("unknown", "online", "offline")

private val VALID_ENCRYPTION_STATES = setOf("unknown", "encrypted", "plain")

/**
 * These codes are treated as a rejected token by both isEzvizAccessTokenError and
 * describeEzvizError.
 */
private val ACCESS_TOKEN_ERROR_CODES = setOf(
    110002,
    110003,
    110018,
    395411,
    400902,
)

/**
 * Owns the factory-live gateway session: fetches it through [sessionSource], initialises the EZVIZ
 * SDK with its app key and token, and creates the players for its cameras. A session is kept until
 * its refreshAfter passes or a caller invalidates it.
 */
class EzvizFactoryLiveService(
    private val application: Application,
    private val sessionSource: FactoryLiveSessionSource,
) {
    // Serialises loadCameras, so concurrent callers neither fetch twice nor initialise the SDK at
    // the same time.
    private val loadLock = Mutex()
    @Volatile private var session: FactoryLiveGatewaySession? = null
    // This is the app key the SDK was last initialised with, and it is compared on each load to
    // skip a repeat initLib.
    @Volatile private var initializedAppKey: String? = null
    // Set when a token failure drops the session; the session fetched next carries it, so a
    // token failure of that fresh session is reported rather than refreshed again.
    @Volatile private var tokenRefreshPending = false
    // True while the held session was fetched with tokenRefreshPending set. It changes only when
    // the next fetch happens.
    @Volatile private var sessionFromTokenRefresh = false

    /** The session's cameras, fetching a session first when none is held or it is due a refresh. */
    suspend fun loadCameras(): List<FactoryCamera> = loadLock.withLock {
        // A held session is reused while the current time is strictly before refreshAfter. At or
        // after that moment a new one is fetched.
        val current = session?.takeIf { Instant.now().isBefore(it.sdk.refreshAfter) }
            ?: sessionSource.fetch().also {
                // The pending flag must be copied before it is cleared, or the new session would
                // never be marked as a token refresh.
                sessionFromTokenRefresh = tokenRefreshPending
                tokenRefreshPending = false
                session = it
            }
        // initLib runs only for a new app key. P2P is enabled first so the setting is in place
        // when initialisation happens.
        if (initializedAppKey != current.sdk.appKey) {
            EZOpenSDK.enableP2P(FACTORY_LIVE_P2P_ENABLED)
            if (!EZOpenSDK.initLib(application, current.sdk.appKey)) {
                throw FactoryLiveException("萤石 SDK 初始化失败")
            }
            initializedAppKey = current.sdk.appKey
        }
        // The token is set even for a reused session, so the SDK always holds the token of the
        // session whose cameras are returned.
        EZOpenSDK.getInstance().setAccessToken(current.sdk.accessToken)
        current.cameras
    }

    // Relies on loadCameras having run first, since that is where the SDK is initialised and given
    // a token.
    fun createPlayer(camera: FactoryCamera): EZPlayer =
        EZOpenSDK.getInstance().createPlayer(camera.deviceSerial, camera.cameraNo)

    /** Drops the session, so the next load fetches a new one. */
    fun invalidateSession() {
        // Clearing the flag keeps a plain invalidation from marking the next session as a token
        // refresh.
        tokenRefreshPending = false
        session = null
    }

    /**
     * Drops the session after the SDK rejected its token and reports whether it did: false when
     * no session is held or the held one was itself fetched for a token failure.
     */
    fun invalidateSessionForTokenFailure(): Boolean {
        // As an example, session A is rejected and this returns true. The next load fetches
        // session B with sessionFromTokenRefresh true. When B is rejected this returns false, and
        // B stays held.
        if (session == null || sessionFromTokenRefresh) return false
        tokenRefreshPending = true
        session = null
        return true
    }

    /** Drops the session and the SDK set-up, so the next load initialises the SDK again. */
    fun resetForConfigurationChange() {
        invalidateSession()
        // Forgetting the key forces enableP2P and initLib on the next load, even if the key is
        // unchanged.
        initializedAppKey = null
    }
}

/**
 * Any parse failure, non-object body, or missing or non-string code leaves code null. Only
 * account_unavailable gives the session-unavailable exception.
 */
internal fun factoryGatewayForbiddenException(responseBody: String): IllegalStateException {
    val body = runCatching { JsonParser.parseString(responseBody).asJsonObject }.getOrNull()
    val code = body?.get("code")
        ?.takeUnless { it.isJsonNull }
        ?.let { runCatching { it.asString }.getOrNull() }
    val message = body?.get("message")
        ?.takeUnless { it.isJsonNull }
        ?.let { runCatching { it.asString }.getOrNull() }
    return when (code) {
        "account_unavailable" -> PabloAppSessionUnavailableException(message)
        else -> PabloAppPermissionDeniedException(message)
    }
}

/**
 * Reads in buffer-sized chunks until end of stream. Closing the reader is left to the caller.
 */
internal fun Reader.readLimitedResponse(): String {
    val builder = StringBuilder()
    val buffer = CharArray(DEFAULT_BUFFER_SIZE)
    while (true) {
        val count = read(buffer)
        if (count < 0) break
        // The check runs before appending, so the builder never grows past the cap.
        if (builder.length + count > MAX_GATEWAY_RESPONSE_CHARS) {
            throw FactoryLiveException("工厂直播服务返回数据过大")
        }
        builder.append(buffer, 0, count)
    }
    return builder.toString()
}

fun parseFactoryLiveSessionJson(responseBody: String): FactoryLiveGatewaySession {
    // Invalid JSON and valid JSON that is not an object both end in the same error.
    val root = runCatching { JsonParser.parseString(responseBody).asJsonObject }.getOrNull()
        ?: throw FactoryLiveException("工厂直播服务返回了无效数据")

    if (root.requiredInt("schemaVersion") != FACTORY_LIVE_SCHEMA_VERSION) {
        throw FactoryLiveException("工厂直播接口版本不受支持")
    }
    // The provider is trimmed and then compared ignoring case, so a value such as " EZVIZ "
    // passes.
    if (!root.requiredGatewayString("provider").equals("ezviz", ignoreCase = true)) {
        throw FactoryLiveException("工厂直播服务提供方配置无效")
    }

    val sdk = root.getAsJsonObject("sdk")
        ?: throw FactoryLiveException("工厂直播安全会话不完整")
    val appKey = sdk.requiredGatewayString("appKey").takeIf(::isValidEzvizIdentifier)
        ?: throw FactoryLiveException("工厂直播 AppKey 配置无效")
    val accessToken = sdk.requiredGatewayString("accessToken").takeIf(::isValidAccessToken)
        ?: throw FactoryLiveException("工厂直播安全会话无效")
    val expiresAt = sdk.requiredInstant("expiresAt")
    val refreshAfter = sdk.requiredInstant("refreshAfter")
    // refreshAfter may equal expiresAt but may not come after it.
    if (refreshAfter.isAfter(expiresAt)) {
        throw FactoryLiveException("工厂直播刷新时间配置无效")
    }

    val cameraItems = root.getAsJsonArray("cameras")
        ?: throw FactoryLiveException("工厂直播摄像头白名单缺失")
    // The first invalid item aborts the whole parse. An empty array yields an empty camera list.
    val cameras = cameraItems.mapIndexed { index, element ->
        val item = element.takeIf(JsonElement::isJsonObject)?.asJsonObject
            ?: throw FactoryLiveException("工厂直播摄像头配置无效")
        val id = item.requiredGatewayString("id")
            .takeIf { it.length <= MAX_CAMERA_TEXT_LENGTH && isSafeCameraText(it) }
            ?: throw FactoryLiveException("工厂直播摄像头标识无效")
        val serial = item.requiredGatewayString("deviceSerial")
            .takeIf(::isValidEzvizIdentifier)
            ?: throw FactoryLiveException("工厂直播设备标识无效")
        val cameraNo = item.requiredInt("cameraNo")
            .takeIf { it in 1..MAX_CAMERA_NUMBER }
            ?: throw FactoryLiveException("工厂直播通道配置无效")
        // Unlike id, an overlong title is cut to 256 chars rather than rejected. A missing third
        // title becomes "工厂监控 3".
        val title = item.optionalGatewayString("title")
            ?.take(MAX_CAMERA_TEXT_LENGTH)
            ?: "工厂监控 ${index + 1}"
        val deviceName = item.optionalGatewayString("deviceName")
            ?.take(MAX_CAMERA_TEXT_LENGTH)
            ?: title
        // Values are lowercased before the check, so "Online" is accepted. An unknown status still
        // gives isOnline true, because only "offline" gives false.
        val status = item.optionalGatewayString("status")
            ?.lowercase(Locale.ROOT)
            ?: "unknown"
        val encryption = item.optionalGatewayString("encryption")
            ?.lowercase(Locale.ROOT)
            ?: "unknown"
        if (status !in VALID_CAMERA_STATUSES || encryption !in VALID_ENCRYPTION_STATES) {
            throw FactoryLiveException("工厂直播摄像头状态配置无效")
        }
        FactoryCamera(
            id = id,
            deviceSerial = serial,
            cameraNo = cameraNo,
            title = title,
            deviceName = deviceName,
            isOnline = status != "offline",
            isEncrypted = encryption == "encrypted",
            isDefault = item.optionalGatewayBoolean("isDefault") ?: false,
        )
    }
    // Ids are compared exactly here, while selectPreferredCamera matches ids ignoring case.
    if (
        cameras.asSequence().map(FactoryCamera::id).toSet().size != cameras.size ||
        cameras.asSequence().map { it.deviceSerial to it.cameraNo }.toSet().size != cameras.size
    ) {
        throw FactoryLiveException("工厂直播摄像头白名单包含重复项")
    }

    return FactoryLiveGatewaySession(
        FactoryLiveSdkSession(appKey, accessToken, expiresAt, refreshAfter),
        cameras,
    )
}

// Falls back from the requested id to the default flag, the configured serial/channel,
// the first online camera and finally the first camera.
fun selectPreferredCamera(
    cameras: List<FactoryCamera>,
    preferredId: String?,
    defaultSerial: String?,
    defaultCameraNo: Int,
): FactoryCamera? {
    if (cameras.isEmpty()) return null
    // A blank or null preferredId becomes null. equals with null is false, so this step matches
    // nothing.
    val preferredKey = preferredId?.trim()?.takeIf { it.isNotEmpty() }
    cameras.firstOrNull { it.id.equals(preferredKey, ignoreCase = true) }?.let { return it }
    cameras.firstOrNull { it.isDefault }?.let { return it }
    // The serial match ignores case, but the channel must also equal defaultCameraNo.
    val defaultKey = defaultSerial?.trim()?.takeIf { it.isNotEmpty() }
    cameras.firstOrNull {
        it.deviceSerial.equals(defaultKey, ignoreCase = true) && it.cameraNo == defaultCameraNo
    }?.let { return it }
    // first() cannot throw here, because an empty list already returned null.
    return cameras.firstOrNull(FactoryCamera::isOnline) ?: cameras.first()
}

/**
 * A null code is never in the set, so it returns false.
 */
fun isEzvizAccessTokenError(errorCode: Int?): Boolean = errorCode in ACCESS_TOKEN_ERROR_CODES

/**
 * Branches are tried in order and the first match wins, so token codes are checked before the
 * others.
 */
fun describeEzvizError(errorCode: Int): String = when (errorCode) {
    in ACCESS_TOKEN_ERROR_CODES -> "工厂直播安全会话已失效，请重新连接"
    110005 -> "萤石应用配置无效，请联系管理员"
    in setOf(110006, 110007, 110029) -> "萤石服务请求过于频繁，请稍后重试"
    in setOf(120006, 400022, 400031) -> "网络连接异常，请检查网络后重试"
    in setOf(120001, 102001) -> "未找到对应的摄像头"
    in setOf(120002, 102000, 400003) -> "未找到对应的监控设备"
    in setOf(120007, 102003, 395404, 400901) -> "监控设备当前离线"
    in setOf(120008, 102009, 380055, 389995, 399997, 390026, 400034, 400906) -> "连接监控设备超时，请稍后重试"
    in setOf(120018, 102012, 380126, 380255, 400907) -> "当前直播会话无权访问该摄像头"
    in setOf(120010, 400036) -> "设备验证码错误"
    400035 -> "视频已加密，需要输入设备验证码"
    380051 -> "设备直播通道正忙，请稍后重试"
    in setOf(380052, 380123, 380211, 395546) -> "同时观看人数已达上限，请稍后重试"
    in setOf(321022, 322008) -> "播放画面初始化失败，请重新进入直播"
    in setOf(380127, 400905) -> "设备已开启隐私遮蔽"
    in setOf(150000, 199999) -> "萤石服务暂时不可用，请稍后重试"
    else -> "直播服务异常（错误码：$errorCode）"
}
/**
 * 401 and 403 share one message. Any unlisted status, including 2xx, falls to the generic text
 * with the code.
 */
internal fun gatewayErrorMessage(statusCode: Int): String = when {
    statusCode == 401 || statusCode == 403 -> "工厂直播客户端认证失败，请联系管理员"
    statusCode == 404 -> "工厂直播会话服务尚未启用"
    statusCode == 429 -> "工厂直播请求过于频繁，请稍后重试"
    statusCode in 500..599 -> "工厂直播服务暂时不可用，请稍后重试"
    else -> "工厂直播服务响应异常（$statusCode）"
}

private fun JsonObject.requiredGatewayString(name: String): String =
    optionalGatewayString(name) ?: throw FactoryLiveException("工厂直播服务返回数据不完整")

/**
 * JSON null, objects and arrays give null. Numbers and booleans are read as their text, then
 * trimmed, and an empty result gives null.
 */
private fun JsonObject.optionalGatewayString(name: String): String? {
    val value = get(name)?.takeIf { !it.isJsonNull && it.isJsonPrimitive } ?: return null
    return value.asString?.trim()?.takeIf { it.isNotEmpty() }
}

/**
 * A missing, null or non-numeric field throws inside runCatching and ends in the generic
 * incomplete-data error.
 */
private fun JsonObject.requiredInt(name: String): Int =
    runCatching { get(name)?.asInt }.getOrNull()
        ?: throw FactoryLiveException("工厂直播服务返回数据不完整")

/**
 * A missing or null field, or one Gson cannot read as a boolean, gives null instead of an error.
 */
private fun JsonObject.optionalGatewayBoolean(name: String): Boolean? =
    runCatching { get(name)?.takeIf { !it.isJsonNull }?.asBoolean }.getOrNull()

private fun JsonObject.requiredInstant(name: String): Instant {
    val text = requiredGatewayString(name)
    // The text must be in the ISO-8601 instant form that Instant.parse accepts.
    return runCatching { Instant.parse(text) }
        .getOrElse { throw FactoryLiveException("工厂直播会话时间配置无效") }
}

/**
 * Allows 4 to 128 chars of letters, digits, hyphen or underscore. isLetterOrDigit also accepts
 * non-ASCII letters and digits.
 */
private fun isValidEzvizIdentifier(value: String): Boolean =
    value.length in 4..128 && value.all { it.isLetterOrDigit() || it == '-' || it == '_' }

/**
 * Allows 16 to 4096 chars with no whitespace anywhere.
 */
private fun isValidAccessToken(value: String): Boolean =
    value.length in 16..4096 && value.none(Char::isWhitespace)

/**
 * Rejects blank text and any ISO control char, such as a newline or tab.
 */
private fun isSafeCameraText(value: String): Boolean =
    value.isNotBlank() && value.none(Char::isISOControl)
