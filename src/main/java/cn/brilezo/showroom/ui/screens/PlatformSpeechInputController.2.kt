package cn.brilezo.showroom.ui.screens

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.speech.RecognitionService
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import java.util.Locale

private const val VOICE_RECOGNITION_SERVICE_SETTING = "voice_recognition_service"

fun firstRecognitionResult(results: Bundle?): String =
    firstRecognitionResult(results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION))

/**
 * Skips blank candidates and trims the first usable one; null, empty or all-blank input gives "".
 */
fun firstRecognitionResult(results: List<String>?): String =
    results?.firstOrNull { it.isNotBlank() }?.trim().orEmpty()

fun speechRecognitionRequestExtras(includePartialResults: Boolean = true): Map<String, Any> = buildMap {
    put(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
    put(RecognizerIntent.EXTRA_LANGUAGE, Locale.SIMPLIFIED_CHINESE.toLanguageTag())
    // Up to three candidates are requested, so a blank first one can fall through to a later one.
    put(RecognizerIntent.EXTRA_MAX_RESULTS, 3)
    if (includePartialResults) put(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
}

/**
 * Only String, Boolean and Int values are copied, and a value of any other type is dropped.
 */
private fun Intent.putSpeechRecognitionExtras(includePartialResults: Boolean) {
    speechRecognitionRequestExtras(includePartialResults).forEach { (key, value) ->
        when (value) {
            is String -> putExtra(key, value)
            is Boolean -> putExtra(key, value)
            is Int -> putExtra(key, value)
        }
    }
}

fun systemRecognitionActivityIntent(): Intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
    // The activity path returns one final result, so partial results are not asked for.
    putSpeechRecognitionExtras(includePartialResults = false)
}

fun selectSpeechInputRoute(
    hasConfiguredDefaultService: Boolean,
    hasRecognitionActivity: Boolean,
    canAttemptMlKit: Boolean = false
): SpeechInputRoute = when {
    // The embedded route wins whenever ML Kit can be tried, even with no recognition service
    // configured.
    canAttemptMlKit || hasConfiguredDefaultService -> SpeechInputRoute.Embedded
    hasRecognitionActivity -> SpeechInputRoute.RecognitionActivity
    else -> SpeechInputRoute.Unavailable
}

/**
 * Any result code other than RESULT_OK, such as a cancel, yields "".
 */
fun recognitionActivityTranscript(resultCode: Int, candidates: List<String>): String =
    if (resultCode == Activity.RESULT_OK) firstRecognitionResult(candidates) else ""

fun resolveSpeechInputRoute(context: Context): SpeechInputRoute =
    selectSpeechInputRoute(
        hasConfiguredDefaultService = SpeechRecognizer.isRecognitionAvailable(context),
        hasRecognitionActivity = context.hasSystemRecognitionActivity(),
        canAttemptMlKit = canAttemptMlKitSpeech(Build.VERSION.SDK_INT)
    )

/**
 * The configured service is used only if it is among those available; with an empty list this
 * returns null.
 */
fun <T> selectPreferredSpeechRecognitionService(configuredService: T?, availableServices: List<T>): T? =
    configuredService?.takeIf(availableServices::contains) ?: availableServices.firstOrNull()

/** Prefers the user's configured recognition service when it is installed, otherwise the first one found. */
private fun Context.resolveSpeechRecognitionService(): ComponentName? {
    // A blank or unparseable setting becomes null, so the first discovered service is used.
    val configuredService = Settings.Secure.getString(contentResolver, VOICE_RECOGNITION_SERVICE_SETTING)
        ?.takeIf(String::isNotBlank)
        ?.let(ComponentName::unflattenFromString)
    val discoveredServices = packageManager.queryIntentServices(Intent(RecognitionService.SERVICE_INTERFACE), PackageManager.MATCH_DEFAULT_ONLY)
        .mapNotNull { it.serviceInfo?.let { service -> ComponentName(service.packageName, service.name) } }
    return selectPreferredSpeechRecognitionService(configuredService, discoveredServices)
}

private fun Context.hasSystemRecognitionActivity(): Boolean =
    systemRecognitionActivityIntent().resolveActivity(packageManager) != null

/** Appends the trimmed transcript, inserting a space only between two adjacent ASCII word characters. */
fun mergeDictationDraft(baseDraft: String, transcript: String): String {
    val cleanTranscript = transcript.trim()
    if (cleanTranscript.isEmpty()) return baseDraft
    if (baseDraft.isEmpty() || baseDraft.last().isWhitespace()) return baseDraft + cleanTranscript
    // "abc" + "def" gives "abc def", while "你好" + "世界" gives "你好世界" and "abc" + "，好" gives
    // "abc，好".
    val separator = if (baseDraft.last().isAsciiWordCharacter() && cleanTranscript.first().isAsciiWordCharacter()) " " else ""
    return baseDraft + separator + cleanTranscript
}

/**
 * The ASCII check is needed because isLetterOrDigit is also true for CJK characters, which must
 * stay unspaced.
 */
private fun Char.isAsciiWordCharacter(): Boolean = code < 0x80 && (isLetterOrDigit() || this == '_')

fun speechRecognizerErrorMessage(errorCode: Int): String = when (errorCode) {
    SpeechRecognizer.ERROR_AUDIO -> "无法读取麦克风，请确认没有被其他应用占用。"
    SpeechRecognizer.ERROR_CLIENT -> "系统语音服务未能启动，请确认系统语音识别已启用后重试。"
    SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> "未获得麦克风权限，请在系统设置中允许后重试。"
    SpeechRecognizer.ERROR_NETWORK, SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> "语音识别网络连接异常，请检查网络后重试。"
    SpeechRecognizer.ERROR_NO_MATCH -> "没有听清，请再说一次。"
    SpeechRecognizer.ERROR_LANGUAGE_NOT_SUPPORTED, SpeechRecognizer.ERROR_LANGUAGE_UNAVAILABLE ->
        "当前语音服务不支持中文识别，请检查系统语言服务。"
    SpeechRecognizer.ERROR_RECOGNIZER_BUSY, SpeechRecognizer.ERROR_TOO_MANY_REQUESTS -> "语音识别服务正忙，请稍后重试。"
    SpeechRecognizer.ERROR_CANNOT_CHECK_SUPPORT, SpeechRecognizer.ERROR_CANNOT_LISTEN_TO_DOWNLOAD_EVENTS ->
        "系统语音服务不支持当前识别方式，请更新或更换系统语音服务。"
    SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> "没有检测到语音，请点击麦克风后再说。"
    SpeechRecognizer.ERROR_SERVER, SpeechRecognizer.ERROR_SERVER_DISCONNECTED -> "语音识别服务暂时不可用，请稍后重试。"
    else -> "语音识别未完成，请稍后重试。"
}

/**
 * A permission error while the microphone permission is granted is treated like ERROR_CLIENT.
 */
fun shouldUseRecognitionActivityFallback(
    errorCode: Int,
    microphonePermissionGranted: Boolean,
    hasRecognitionActivity: Boolean
): Boolean = hasRecognitionActivity && (
    errorCode == SpeechRecognizer.ERROR_CLIENT ||
        (
            errorCode == SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS &&
                microphonePermissionGranted
            )
    )
