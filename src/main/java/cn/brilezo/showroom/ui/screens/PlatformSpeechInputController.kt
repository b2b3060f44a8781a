package cn.brilezo.showroom.ui.screens

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.util.Log

class PlatformSpeechInputController(context: Context) : PabloVoiceTranscriber {
    private val applicationContext = context.applicationContext
    private var callbacks: PabloVoiceTranscriptionCallbacks = emptyVoiceTranscriptionCallbacks()
    private var recognizer: SpeechRecognizer? = null

    // Bumped on every new or ended session so events from stale recognizers are ignored.
    private var sessionId = 0L

    override fun start(callbacks: PabloVoiceTranscriptionCallbacks) {
        this.callbacks = callbacks
        // The previous recognizer is torn down first so its late events become stale; no idle
        // state is sent because this call always reports a new state.
        disposeRecognizer(notifyIdle = false)
        if (!SpeechRecognizer.isRecognitionAvailable(applicationContext)) {
            callbacks.onStateChanged(
                VoiceInputState(
                    phase = VoiceInputPhase.Error,
                    message = "系统未设置默认语音识别服务，请先在系统设置中启用。"
                )
            )
            return
        }
        // Captured by the listener below; every callback compares it with sessionId to tell
        // whether it still belongs to the live session.
        val currentSession = sessionId + 1L
        sessionId = currentSession

        // Uses the resolved service when there is one, otherwise the platform default recognizer.
        val nextRecognizer = try {
            resolveSpeechRecognitionService(applicationContext)?.let { service ->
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
        // Stored before startListening so finish() and cancel() can reach the recognizer while it
        // is running.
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
                Log.w(LOG_TAG, "Speech recognition failed with error code $error")
                // Permission is read at error time because it can change while the session runs.
                val hasRecordPermission = applicationContext.checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) ==
                    PackageManager.PERMISSION_GRANTED
                if (shouldUseRecognitionActivityFallback(
                        error,
                        hasRecordPermission,
                        hasSystemRecognitionActivity(applicationContext)
                    )
                ) {
                    // The recognizer is destroyed and the Starting state sent before the caller is
                    // asked to open the system recognizer, so two recognizers are never left
                    // active together.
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
                if (transcript.isNotBlank()) {
                    // The transcript is delivered before the Completed state, so the caller
                    // already has the text when the phase changes.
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
                // Blank partials are skipped, so the last non-blank partial text stays in place.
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

        // Sent before startListening because onReadyForSpeech arrives only later, once the service
        // is ready.
        callbacks.onStateChanged(
            VoiceInputState(
                phase = VoiceInputPhase.Listening,
                message = "正在准备语音识别…"
            )
        )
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

    override fun finish() {
        // No-op when no session is running; on success the final text arrives through onResults,
        // which ends the session.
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
            // No idle state here because the Error state follows directly.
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
        disposeRecognizer(notifyIdle = true)
    }

    override fun release() {
        disposeRecognizer(notifyIdle = false)
        // Swapping in empty callbacks drops any state change that arrives after release.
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

    private fun finishSession(
        currentSession: Long,
        currentRecognizer: SpeechRecognizer,
        nextState: VoiceInputState
    ) {
        // Only the first terminal event of a session acts; the bump below makes any later onError
        // or onResults from the same recognizer stale, so the session cannot be finished twice.
        if (currentSession != sessionId) return
        sessionId += 1L
        // The field is cleared only while it still holds this recognizer.
        if (recognizer === currentRecognizer) {
            recognizer = null
        }
        // A failing destroy is swallowed so the caller still receives nextState.
        runCatching { currentRecognizer.destroy() }
        callbacks.onStateChanged(nextState)
    }

    private fun disposeRecognizer(notifyIdle: Boolean) {
        // Bumped before cancel() so any callback the cancelled recognizer still delivers fails its
        // session check and is dropped.
        sessionId += 1L
        val currentRecognizer = recognizer
        recognizer = null
        // Cancel and destroy are wrapped separately so a failing cancel still lets destroy run.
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
