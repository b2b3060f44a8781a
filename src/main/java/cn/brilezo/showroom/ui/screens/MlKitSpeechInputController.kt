/*
 * Runs one voice-input session at a time, trying an on-device ML Kit speech recognizer and handing
 * off to a platform recognizer through `onUnavailable` when ML Kit cannot serve it. `start`
 * creates the recognizer, checks model status and either streams transcripts through `recognize`,
 * or falls back, optionally downloading the model in the background for later sessions. Every
 * coroutine captures the session number it began under and compares it with `sessionId`. `cancel`,
 * `completeCurrentSession` and the fallback path advance that number, so late results from an old
 * session close their recognizer and stop. All work runs on the main thread, so these fields are
 * only touched from one thread.
 */
package cn.brilezo.showroom.ui.screens

import android.util.Log
import com.google.mlkit.genai.common.DownloadStatus
import com.google.mlkit.genai.speechrecognition.SpeechRecognizer
import com.google.mlkit.genai.speechrecognition.SpeechRecognizerResponse
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Session-scoped ML Kit GenAI speech recognizer bridge.
 *
 * When ML Kit speech is unavailable or fails before producing text, control
 * returns to the platform recognizer fallback through `onUnavailable`.
 */
internal class MlKitSpeechInputController {
    /**
     * SupervisorJob keeps a failing child, such as a model download, from cancelling the other
     * jobs; Main.immediate runs launches at once when already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var activeRecognizer: SpeechRecognizer? = null
    private var recognitionJob: Job? = null
    private var waveformJob: Job? = null
    private var modelPreparationJob: Job? = null
    private var callbacks: PabloVoiceTranscriptionCallbacks = emptyVoiceTranscriptionCallbacks()
    private var onUnavailable: () -> Unit = {}
    /**
     * Generation counter for sessions; any increment turns every pending coroutine of the old
     * session into a no-op.
     */
    private var sessionId = 0L
    private var finishRequested = false
    /**
     * Text from final responses only; `latestTranscript` adds the current partial segment on top
     * of it.
     */
    private var confirmedTranscript = ""
    private var latestTranscript = ""

    /** Starts a new recording session, cancelling any previous one without emitting idle state. */
    fun start(
        callbacks: PabloVoiceTranscriptionCallbacks,
        onUnavailable: () -> Unit,
    ) {
        // Advances `sessionId` first, so coroutines still running from a previous session see
        // themselves as stale.
        cancel(notifyIdle = false)
        this.callbacks = callbacks
        this.onUnavailable = onUnavailable
        finishRequested = false
        confirmedTranscript = ""
        latestTranscript = ""
        val currentSession = ++sessionId
        callbacks.onStateChanged(
            VoiceInputState(
                phase = VoiceInputPhase.Starting,
                message = "正在准备本地语音识别…",
            ),
        )

        recognitionJob = scope.launch {
            val recognizerResult = runCatching { createMlKitSpeechRecognizer() }
            recognizerResult.exceptionOrNull()?.let { failure ->
                // A recognizer that cannot be created falls back to the
                // platform recognizer instead of failing the session.
                requestPlatformFallback(currentSession, recognizer = null, failure = failure)
                return@launch
            }
            val recognizer = recognizerResult.getOrThrow()
            // A `start` or `cancel` that ran while the recognizer was being created has made this
            // session stale, so the new recognizer is closed here rather than leaked.
            if (currentSession != sessionId) {
                recognizer.close()
                return@launch
            }
            activeRecognizer = recognizer

            // Check local-model availability before deciding how to serve this session.
            val statusResult = runCatching { recognizer.checkStatus() }
            statusResult.exceptionOrNull()?.let { failure ->
                requestPlatformFallback(currentSession, recognizer, failure)
                return@launch
            }

            when (mlKitSpeechStartAction(statusResult.getOrThrow())) {
                MlKitSpeechStartAction.Recognize -> {
                    // `finish` arrived before recognition began, so recognition never starts; the
                    // empty transcript ends the session in the Error phase.
                    if (finishRequested) {
                        completeCurrentSession(currentSession, recognizer, "")
                    } else {
                        recognize(currentSession, recognizer)
                    }
                }
                MlKitSpeechStartAction.PrepareModelAndUsePlatform -> {
                    // The platform engine serves this recording while ML Kit
                    // prepares its local model for later sessions.
                    activeRecognizer = null
                    prepareModelInBackground(recognizer)
                    // A null recognizer keeps `finishMlKitSession` from closing the one the
                    // download now owns.
                    requestPlatformFallback(currentSession, recognizer = null, failure = null)
                }
                MlKitSpeechStartAction.UsePlatform -> {
                    requestPlatformFallback(currentSession, recognizer, failure = null)
                }
            }
        }
    }

    /** Requests that the active ML Kit recognition stop. */
    fun finish() {
        finishRequested = true
        val currentSession = sessionId
        // With no recognizer yet, only the flag is set; the start coroutine checks it before
        // recognizing.
        val recognizer = activeRecognizer ?: return
        callbacks.onStateChanged(
            VoiceInputState(
                phase = VoiceInputPhase.Processing,
                message = "正在整理语音…",
            ),
        )
        scope.launch {
            val stopped = runCatching { recognizer.stopRecognition() }
            // On success nothing is done here; the response flow is expected to deliver the
            // completion.
            stopped.exceptionOrNull()?.let { failure ->
                // If stopping fails, complete the session with the transcript
                // collected so far.
                if (currentSession == sessionId) {
                    Log.w(LOG_TAG, "ML Kit failed to stop recognition", failure)
                    completeCurrentSession(currentSession, recognizer, latestTranscript)
                }
            }
        }
    }

    /** Cancels the current recording and immediately closes the native recognizer. */
    fun cancel(notifyIdle: Boolean = true) {
        // Bumping the session makes in-flight results, the waveform loop and completions ignore
        // themselves. `modelPreparationJob` is left running so a download survives between
        // sessions.
        sessionId += 1
        finishRequested = false
        recognitionJob?.cancel()
        recognitionJob = null
        waveformJob?.cancel()
        waveformJob = null
        activeRecognizer?.close()
        activeRecognizer = null
        confirmedTranscript = ""
        latestTranscript = ""
        if (notifyIdle) callbacks.onStateChanged(VoiceInputState())
    }

    /** Detaches callbacks without emitting UI state during screen disposal. */
    fun release() {
        // After `scope.cancel()` below, this controller's scope no longer runs new coroutines, so
        // the instance cannot host another session.
        cancel(notifyIdle = false)
        modelPreparationJob?.cancel()
        modelPreparationJob = null
        callbacks = emptyVoiceTranscriptionCallbacks()
        onUnavailable = {}
        scope.cancel()
    }

    private suspend fun recognize(
        currentSession: Long,
        recognizer: SpeechRecognizer,
    ) {
        callbacks.onStateChanged(
            VoiceInputState(
                phase = VoiceInputPhase.Listening,
                message = "正在聆听 · 本地实时转写，不会自动发送",
            ),
        )
        // Started before `startRecognition` so the waveform animates while the microphone stream
        // opens.
        startAmbientWaveform(currentSession)
        try {
            val responses = recognizer.startRecognition(mlKitMicrophoneRequest())
            responses.collect { response ->
                if (currentSession != sessionId) return@collect
                when (response) {
                    is SpeechRecognizerResponse.PartialTextResponse -> {
                        // A partial replaces the previous partial rather than accumulating. For
                        // example, with confirmed "A", partials "b" then "bc" each yield
                        // `appendRecognitionSegment("A", …)` of their own segment.
                        latestTranscript = appendRecognitionSegment(
                            base = confirmedTranscript,
                            segment = response.text,
                        )
                        if (latestTranscript.isNotBlank()) {
                            callbacks.onPartialTranscript(latestTranscript)
                        }
                    }
                    is SpeechRecognizerResponse.FinalTextResponse -> {
                        // A final response permanently extends the confirmed text, and the partial
                        // view is reset to match it.
                        confirmedTranscript = appendRecognitionSegment(
                            base = confirmedTranscript,
                            segment = response.text,
                        )
                        latestTranscript = confirmedTranscript
                        if (confirmedTranscript.isNotBlank()) {
                            callbacks.onFinalTranscript(confirmedTranscript)
                        }
                    }
                    is SpeechRecognizerResponse.CompletedResponse -> {
                        // Completion advances `sessionId`, so any further responses fail the check
                        // above and the post-loop check below cannot complete twice.
                        completeCurrentSession(currentSession, recognizer, latestTranscript)
                    }
                    is SpeechRecognizerResponse.ErrorResponse -> {
                        // Routed to the catch block, which decides between platform fallback and
                        // keeping collected text.
                        throw MlKitRecognitionException(response.e)
                    }
                }
            }

            // The flow may end without a completed response.
            if (currentSession == sessionId) {
                completeCurrentSession(currentSession, recognizer, latestTranscript)
            }
        } catch (cancelled: CancellationException) {
            // Rethrown so coroutine cancellation from `cancel` or `release` is not treated as a
            // recognition failure.
            throw cancelled
        } catch (failure: Throwable) {
            if (currentSession != sessionId) return
            // Falls back only when nothing was heard and the user has not asked to stop; otherwise
            // partial text is worth keeping.
            if (latestTranscript.isBlank() && !finishRequested) {
                requestPlatformFallback(currentSession, recognizer, failure)
            } else {
                Log.w(LOG_TAG, "ML Kit recognition ended after producing text", failure)
                completeCurrentSession(currentSession, recognizer, latestTranscript)
            }
        }
    }

    /**
     * Ends a session with its transcript. A transcript that is empty after trimming, such as "  ",
     * yields the Error phase instead of Completed.
     */
    private fun completeCurrentSession(
        currentSession: Long,
        recognizer: SpeechRecognizer,
        transcript: String,
    ) {
        if (currentSession != sessionId) return
        val finalTranscript = transcript.trim()
        if (finalTranscript.isNotBlank()) {
            // Sent again even if streaming already reported it, now trimmed: "  hi " becomes "hi".
            callbacks.onFinalTranscript(finalTranscript)
            callbacks.onStateChanged(
                VoiceInputState(
                    phase = VoiceInputPhase.Completed,
                    message = "语音已转成文字，可继续编辑",
                ),
            )
        } else {
            callbacks.onStateChanged(
                VoiceInputState(
                    phase = VoiceInputPhase.Error,
                    message = "没有听清，请再说一次。",
                ),
            )
        }
        // Runs last so the state callbacks above fire while the session is still current.
        finishMlKitSession(currentSession, recognizer)
    }

    /**
     * Stale calls only release the recognizer. Current ones end the ML Kit session before invoking
     * `onUnavailable`, so the platform recognizer never overlaps live ML Kit state.
     */
    private fun requestPlatformFallback(
        currentSession: Long,
        recognizer: SpeechRecognizer?,
        failure: Throwable?,
    ) {
        if (currentSession != sessionId) {
            recognizer?.close()
            return
        }
        if (failure != null) {
            Log.i(LOG_TAG, "ML Kit speech unavailable; using platform recognizer", failure)
        } else {
            Log.i(LOG_TAG, "ML Kit speech unavailable; using platform recognizer")
        }
        finishMlKitSession(currentSession, recognizer)
        onUnavailable()
    }

    /**
     * Shared teardown. Advancing `sessionId` stops the waveform loop and invalidates outstanding
     * work. The identity check clears `activeRecognizer` only when it is this recognizer. A null
     * recognizer leaves nothing to close.
     */
    private fun finishMlKitSession(
        currentSession: Long,
        recognizer: SpeechRecognizer?,
    ) {
        if (currentSession != sessionId) {
            recognizer?.close()
            return
        }
        sessionId += 1
        waveformJob?.cancel()
        waveformJob = null
        if (activeRecognizer === recognizer) activeRecognizer = null
        recognizer?.close()
    }

    /**
     * Starts a single background model download and closes the recognizer when
     * it ends. If a download is already running, the recognizer is closed at once.
     */
    private fun prepareModelInBackground(recognizer: SpeechRecognizer) {
        // Only one download runs at a time; a second recognizer that would have started one is
        // closed at once.
        val active = modelPreparationJob
        if (active?.isActive == true) {
            recognizer.close()
            return
        }
        modelPreparationJob = scope.launch {
            try {
                recognizer.download().collect { status ->
                    when (status) {
                        is DownloadStatus.DownloadStarted ->
                            Log.i(LOG_TAG, "ML Kit speech model download started")
                        is DownloadStatus.DownloadProgress ->
                            Log.d(
                                LOG_TAG,
                                "ML Kit speech model downloaded ${status.totalBytesDownloaded} bytes",
                            )
                        is DownloadStatus.DownloadCompleted ->
                            Log.i(LOG_TAG, "ML Kit speech model download completed")
                        is DownloadStatus.DownloadFailed ->
                            Log.w(LOG_TAG, "ML Kit speech model download failed", status.e)
                    }
                }
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (failure: Throwable) {
                // Background preparation is optional; a failure only gets logged.
                Log.w(LOG_TAG, "ML Kit speech model preparation failed", failure)
            } finally {
                // Runs on completion, failure or cancellation, so the recognizer owned by this job
                // is always closed.
                recognizer.close()
            }
        }
    }

    /**
     * Feeds the UI a tick-driven amplitude about every 110 ms; the tick goes up by one per frame.
     */
    private fun startAmbientWaveform(currentSession: Long) {
        waveformJob?.cancel()
        waveformJob = scope.launch {
            var tick = 0
            // The loop also ends by itself once the session changes, within one delay, even if the
            // job is not cancelled.
            while (currentSession == sessionId) {
                callbacks.onAmplitudeChanged(mlKitAmbientAmplitude(tick++))
                delay(110L)
            }
        }
    }

    private companion object {
        const val LOG_TAG = "PabloMlKitSpeech"
    }
}
