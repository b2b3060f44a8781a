/*
 * Runs simplified-Chinese dictation on Android's SpeechRecognizer and reports phase changes,
 * microphone amplitude and transcripts through a callbacks object. The top-level helpers choose an
 * input route, build recognition intents, pick a recognition service and merge transcripts into a
 * draft. start disposes any previous recognizer, creates a new one bound to a resolved service,
 * registers a listener and begins listening. Each listener event is checked against a session
 * counter, so only the newest recognizer reaches the callbacks. When a client error, or a
 * permission error despite a granted permission, occurs and a system recognition activity exists,
 * the session closes and the caller is asked to launch that activity instead.
 */
package cn.brilezo.showroom.ui.screens

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.speech.RecognitionListener
import android.speech.RecognitionService
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.util.Log
import java.util.Locale

/**
 * Holds at most one live recognizer in the field. Callbacks are replaced on every start and reset
 * to empty ones by release.
 */
class PlatformSpeechInputController(context: Context) : PabloVoiceTranscriber {
    private val applicationContext = context.applicationContext
    /**
     * The listener reads this field through the outer instance rather than capturing it, so a
     * later start or release changes who receives events.
     */
    private var callbacks: PabloVoiceTranscriptionCallbacks = emptyVoiceTranscriptionCallbacks()
    private var recognizer: SpeechRecognizer? = null

    // Bumped on every new or ended session so events from stale recognizers are ignored.
    private var sessionId = 0L

    override fun start(callbacks: PabloVoiceTranscriptionCallbacks) {
        this.callbacks = callbacks
        // Disposal bumps sessionId, so late events from the previous recognizer are dropped.
        // notifyIdle is false so no idle state slips in ahead of this session's states.
        disposeRecognizer(notifyIdle = false)
        // This check runs before a session number is taken, so the error returns with no
        // recognizer created.
        if (!SpeechRecognizer.isRecognitionAvailable(applicationContext)) {
            callbacks.onStateChanged(
                VoiceInputState(
                    phase = VoiceInputPhase.Error,
                    message = "系统未设置默认语音识别服务，请先在系统设置中启用。"
                )
            )
            return
        }
        // Frozen in a local so each listener callback can compare it with the live counter. For
        // example, if sessionId was 3, disposal makes it 4 and this session becomes 5.
        val currentSession = sessionId + 1L
        sessionId = currentSession

        // Binds to the explicitly resolved service when one exists, otherwise to the platform
        // default. SecurityException is caught first because it is a subclass of RuntimeException.
        val nextRecognizer = try {
            applicationContext.resolveSpeechRecognitionService()?.let { service ->
                Log.i(LOG_TAG, "Using speech recognition service ${service.flattenToShortString()}")
                SpeechRecognizer.createSpeechRecognizer(applicationContext, service)
            } ?: SpeechRecognizer.createSpeechRecognizer(applicationContext)
        } catch (_: SecurityException) {
            callbacks.onStateChanged(
                VoiceInputState(
                    phase = VoiceInputPhase.Error,
                    message = "未获得麦克风权限，请在系统设置中允许后重试。"
                )
            )
            return
        } catch (_: RuntimeException) {
            callbacks.onStateChanged(
                VoiceInputState(
                    phase = VoiceInputPhase.Error,
                    message = "语音识别服务暂时不可用，请稍后重试。"
                )
            )
            return
        }
        // Stored before listening starts so that finish and cancel can reach it while the session
        // runs.
        recognizer = nextRecognizer

        nextRecognizer.setRecognitionListener(object : RecognitionListener {
            override fun onReadyForSpeech(params: Bundle?) {
                updateStateIfCurrent(
                    currentSession = currentSession,
                    state = VoiceInputState(
                        phase = VoiceInputPhase.Listening,
                        message = "正在聆听 · 实时转写，不会自动发送"
                    )
                )
            }

            override fun onBeginningOfSpeech() {
                updateStateIfCurrent(
                    currentSession = currentSession,
                    state = VoiceInputState(
                        phase = VoiceInputPhase.Listening,
                        message = "正在聆听 · 实时转写，不会自动发送"
                    )
                )
            }

            override fun onRmsChanged(rmsdB: Float) {
                // Amplitude goes to its own callback rather than through updateStateIfCurrent, so
                // it repeats the same staleness check.
                if (currentSession != sessionId) return
                this@PlatformSpeechInputController.callbacks.onAmplitudeChanged(normalizeVoiceAmplitude(rmsdB))
            }

            override fun onBufferReceived(buffer: ByteArray?) = Unit

            override fun onEndOfSpeech() {
                updateStateIfCurrent(
                    currentSession = currentSession,
                    state = VoiceInputState(
                        phase = VoiceInputPhase.Processing,
                        message = "正在整理语音…"
                    )
                )
            }

            override fun onError(error: Int) {
                // Logged before the staleness check, so errors from superseded recognizers still
                // appear in the log.
                Log.w(LOG_TAG, "Speech recognition failed with error code $error")
                if (currentSession != sessionId) return
                // The permission is read at error time, so a grant made after start is taken into
                // account.
                val hasRecordPermission = applicationContext.checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) ==
                    PackageManager.PERMISSION_GRANTED
                if (shouldUseRecognitionActivityFallback(
                        error,
                        hasRecordPermission,
                        applicationContext.hasSystemRecognitionActivity()
                    )
                ) {
                    // The session is closed and the recognizer destroyed before the handoff
                    // callback, so no further events from it reach the new flow.
                    finishSession(
                        currentSession = currentSession,
                        currentRecognizer = nextRecognizer,
                        nextState = VoiceInputState(
                            phase = VoiceInputPhase.Starting,
                            message = "正在打开系统语音识别…"
                        )
                    )
                    this@PlatformSpeechInputController.callbacks.onSystemRecognitionRequired()
                    return
                }
                finishSession(
                    currentSession = currentSession,
                    currentRecognizer = nextRecognizer,
                    nextState = VoiceInputState(
                        phase = VoiceInputPhase.Error,
                        message = speechRecognizerErrorMessage(error)
                    )
                )
            }

            override fun onResults(results: Bundle?) {
                if (currentSession != sessionId) return
                val transcript = firstRecognitionResult(results)
                // A result with no non-blank candidate is reported as an error instead of
                // completing with empty text.
                if (transcript.isNotBlank()) {
                    this@PlatformSpeechInputController.callbacks.onFinalTranscript(transcript)
                    finishSession(
                        currentSession = currentSession,
                        currentRecognizer = nextRecognizer,
                        nextState = VoiceInputState(
                            phase = VoiceInputPhase.Completed,
                            message = "语音已转成文字，可继续编辑"
                        )
                    )
                } else {
                    finishSession(
                        currentSession = currentSession,
                        currentRecognizer = nextRecognizer,
                        nextState = VoiceInputState(
                            phase = VoiceInputPhase.Error,
                            message = "没有听清，请再说一次。"
                        )
                    )
                }
            }

            override fun onPartialResults(partialResults: Bundle?) {
                if (currentSession != sessionId) return
                val transcript = firstRecognitionResult(partialResults)
                // Blank partials are ignored. Each non-blank one also restates the Listening
                // phase, so an earlier Processing state is overwritten while text keeps arriving.
                if (transcript.isNotBlank()) {
                    this@PlatformSpeechInputController.callbacks.onPartialTranscript(transcript)
                    this@PlatformSpeechInputController.callbacks.onStateChanged(
                        VoiceInputState(
                            phase = VoiceInputPhase.Listening,
                            message = "正在聆听 · 实时转写，不会自动发送"
                        )
                    )
                }
            }

            override fun onEvent(eventType: Int, params: Bundle?) = Unit
        })

        // Emitted before startListening. onReadyForSpeech later replaces this preparing message
        // with the listening one.
        callbacks.onStateChanged(
            VoiceInputState(
                phase = VoiceInputPhase.Listening,
                message = "正在准备语音识别…"
            )
        )
        // Failures here go through finishSession, which destroys the recognizer and advances the
        // session before reporting the error.
        try {
            nextRecognizer.startListening(recognitionIntent())
        } catch (_: SecurityException) {
            finishSession(
                currentSession = currentSession,
                currentRecognizer = nextRecognizer,
                nextState = VoiceInputState(
                    phase = VoiceInputPhase.Error,
                    message = "未获得麦克风权限，请在系统设置中允许后重试。"
                )
            )
        } catch (_: RuntimeException) {
            finishSession(
                currentSession = currentSession,
                currentRecognizer = nextRecognizer,
                nextState = VoiceInputState(
                    phase = VoiceInputPhase.Error,
                    message = "语音识别服务暂时不可用，请稍后重试。"
                )
            )
        }
    }

    /**
     * Does nothing when no recognizer is live. Otherwise Processing is shown at once and
     * stopListening asks for final results, which arrive later through onResults.
     */
    override fun finish() {
        val currentRecognizer = recognizer ?: return
        callbacks.onStateChanged(
            VoiceInputState(
                phase = VoiceInputPhase.Processing,
                message = "正在整理语音…"
            )
        )
        try {
            currentRecognizer.stopListening()
        } catch (_: RuntimeException) {
            // Disposal advances the session, so any event the failed recognizer still sends is
            // ignored.
            disposeRecognizer(notifyIdle = false)
            callbacks.onStateChanged(
                VoiceInputState(
                    phase = VoiceInputPhase.Error,
                    message = "语音识别服务暂时不可用，请稍后重试。"
                )
            )
        }
    }

    override fun cancel() {
        // Reports a default-constructed VoiceInputState after tearing the recognizer down.
        disposeRecognizer(notifyIdle = true)
    }

    override fun release() {
        disposeRecognizer(notifyIdle = false)
        // Swapped only after disposal, so nothing more reaches the previous owner's callbacks.
        callbacks = emptyVoiceTranscriptionCallbacks()
    }

    private fun recognitionIntent(): Intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
        putSpeechRecognitionExtras(true)
    }

    private fun updateStateIfCurrent(currentSession: Long, state: VoiceInputState) {
        if (currentSession == sessionId) {
            callbacks.onStateChanged(state)
        }
    }

    /**
     * Ignored when the session is already superseded. Otherwise it advances the counter, clears
     * the field only if it still holds this recognizer, swallows destroy failures and then reports
     * nextState.
     */
    private fun finishSession(
        currentSession: Long,
        currentRecognizer: SpeechRecognizer,
        nextState: VoiceInputState
    ) {
        if (currentSession != sessionId) return
        sessionId += 1L
        if (recognizer === currentRecognizer) {
            recognizer = null
        }
        runCatching { currentRecognizer.destroy() }
        callbacks.onStateChanged(nextState)
    }

    private fun disposeRecognizer(notifyIdle: Boolean) {
        // cancel and destroy are wrapped separately, so a failure in one still lets the other run.
        sessionId += 1L
        val currentRecognizer = recognizer
        recognizer = null
        currentRecognizer?.runCatching { cancel() }
        currentRecognizer?.runCatching { destroy() }
        if (notifyIdle) {
            callbacks.onStateChanged(VoiceInputState())
        }
    }

    private companion object {
        const val LOG_TAG = "PabloSpeechInput"
    }
}

/**
 * Secure settings key holding the flattened component of the configured recognition service.
 */
private const val VOICE_RECOGNITION_SERVICE_SETTING = "voice_recognition_service"

/**
 * Reads the RESULTS_RECOGNITION list from the bundle. A null bundle or a missing list yields an
 * empty string.
 */
fun firstRecognitionResult(results: Bundle?): String =
    firstRecognitionResult(results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION))

/**
 * Takes the first non-blank candidate, trimmed. For example, [" ", " hello "] gives "hello", and
 * null or all-blank input gives "".
 */
fun firstRecognitionResult(results: List<String>?): String =
    results?.firstOrNull { it.isNotBlank() }?.trim().orEmpty()

/**
 * Free-form model, simplified Chinese, up to 3 candidates. Partial results are requested only when
 * asked for.
 */
fun speechRecognitionRequestExtras(includePartialResults: Boolean = true): Map<String, Any> = buildMap {
    put(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
    put(RecognizerIntent.EXTRA_LANGUAGE, Locale.SIMPLIFIED_CHINESE.toLanguageTag())
    put(RecognizerIntent.EXTRA_MAX_RESULTS, 3)
    if (includePartialResults) put(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
}

/**
 * Only String, Boolean and Int values are copied, which covers every type the extras map builds.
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

/**
 * Intent for the system recognition activity, which asks for no partial results.
 */
fun systemRecognitionActivityIntent(): Intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
    putSpeechRecognitionExtras(includePartialResults = false)
}

fun selectSpeechInputRoute(
    hasConfiguredDefaultService: Boolean,
    hasRecognitionActivity: Boolean,
    canAttemptMlKit: Boolean = false
): SpeechInputRoute = when {
    canAttemptMlKit || hasConfiguredDefaultService -> SpeechInputRoute.Embedded
    hasRecognitionActivity -> SpeechInputRoute.RecognitionActivity
    else -> SpeechInputRoute.Unavailable
}

/**
 * Any result code other than RESULT_OK, such as a cancelled activity, yields an empty transcript.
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
 * The configured service is used only when it is among the available ones. For example, configured
 * c with available [a, b] gives a, and an empty list gives null.
 */
fun <T> selectPreferredSpeechRecognitionService(configuredService: T?, availableServices: List<T>): T? =
    configuredService?.takeIf(availableServices::contains) ?: availableServices.firstOrNull()

/** Prefers the user's configured recognition service when it is installed, otherwise the first one found. */
private fun Context.resolveSpeechRecognitionService(): ComponentName? {
    // Blank settings are skipped, and a malformed value turns into null through
    // unflattenFromString.
    val configuredService = Settings.Secure.getString(contentResolver, VOICE_RECOGNITION_SERVICE_SETTING)
        ?.takeIf(String::isNotBlank)
        ?.let(ComponentName::unflattenFromString)
    // Lists every service that answers the RecognitionService interface and whose entry has
    // service info.
    val discoveredServices = packageManager.queryIntentServices(Intent(RecognitionService.SERVICE_INTERFACE), PackageManager.MATCH_DEFAULT_ONLY)
        .mapNotNull { it.serviceInfo?.let { service -> ComponentName(service.packageName, service.name) } }
    return selectPreferredSpeechRecognitionService(configuredService, discoveredServices)
}

/**
 * True when some activity can handle the same intent that the fallback would launch.
 */
internal fun Context.hasSystemRecognitionActivity(): Boolean =
    systemRecognitionActivityIntent().resolveActivity(packageManager) != null

/** Appends the trimmed transcript, inserting a space only between two adjacent ASCII word characters. */
fun mergeDictationDraft(baseDraft: String, transcript: String): String {
    val cleanTranscript = transcript.trim()
    if (cleanTranscript.isEmpty()) return baseDraft
    // No separator is needed when the draft is empty or already ends in whitespace.
    if (baseDraft.isEmpty() || baseDraft.last().isWhitespace()) return baseDraft + cleanTranscript
    // For example, "hello" and "world" give "hello world", while a draft ending in a CJK character
    // is joined with no space.
    val separator = if (baseDraft.last().isAsciiWordCharacter() && cleanTranscript.first().isAsciiWordCharacter()) " " else ""
    return baseDraft + separator + cleanTranscript
}

/**
 * The code < 0x80 test keeps non-ASCII letters, such as CJK characters, from counting as word
 * characters.
 */
private fun Char.isAsciiWordCharacter(): Boolean = code < 0x80 && (isLetterOrDigit() || this == '_')

/**
 * Related codes share a message, and any code not listed gets the generic one.
 */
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
 * Requires the recognition activity. A client error always qualifies, but an
 * insufficient-permissions error qualifies only when this app's own RECORD_AUDIO check passes; a
 * denied permission leads to the permission message instead.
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
