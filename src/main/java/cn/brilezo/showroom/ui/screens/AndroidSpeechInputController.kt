/*
 * Puts two speech engines behind PabloVoiceTranscriber, trying ML Kit first when the SDK check
 * allows it and falling back to the platform recognizer. start, cancel and release each bump
 * sessionId, so a late fallback from an older session is ignored. activeEngine sends finish and
 * cancel to whichever engine is running.
 */
package cn.brilezo.showroom.ui.screens

import android.content.Context
import android.os.Build

class AndroidSpeechInputController(
    context: Context,
) : PabloVoiceTranscriber {

    private val platform = PlatformSpeechInputController(context)
    private val mlKit = MlKitSpeechInputController()
    private var activeEngine = SpeechInputEngine.None
    private var sessionId = 0L

    override fun start(callbacks: PabloVoiceTranscriptionCallbacks) {
        stopActiveEngine()
        sessionId += 1L
        // When the SDK check rejects ML Kit, the platform recognizer starts at once.
        if (!canAttemptMlKitSpeech(Build.VERSION.SDK_INT)) {
            startPlatform(sessionId, callbacks)
            return
        }

        val currentSession = sessionId
        activeEngine = SpeechInputEngine.MlKit
        // ML Kit calls this lambda to fall back. Example: start makes session 1, then cancel makes
        // it 2, so a late call sees 1 != 2 and does nothing.
        mlKit.start(callbacks) {
            if (currentSession == sessionId && activeEngine == SpeechInputEngine.MlKit) {
                startPlatform(currentSession, callbacks)
            }
        }
    }

    /**
     * Unlike cancel, this leaves sessionId and activeEngine unchanged.
     */
    override fun finish() {
        when (activeEngine) {
            SpeechInputEngine.MlKit -> mlKit.finish()
            SpeechInputEngine.Platform -> platform.finish()
            SpeechInputEngine.None -> Unit
        }
    }

    override fun cancel() {
        sessionId += 1L
        when (activeEngine) {
            SpeechInputEngine.MlKit -> mlKit.cancel()
            SpeechInputEngine.Platform -> platform.cancel()
            SpeechInputEngine.None -> Unit
        }
        activeEngine = SpeechInputEngine.None
    }

    override fun release() {
        sessionId += 1L
        activeEngine = SpeechInputEngine.None
        mlKit.release()
        platform.release()
    }

    private fun startPlatform(
        currentSession: Long,
        callbacks: PabloVoiceTranscriptionCallbacks,
    ) {
        // Drops a fallback whose session was superseded.
        if (currentSession != sessionId) return
        activeEngine = SpeechInputEngine.Platform
        platform.start(callbacks)
    }

    /**
     * Does not bump sessionId, because start bumps it right after calling this.
     */
    private fun stopActiveEngine() {
        when (activeEngine) {
            SpeechInputEngine.MlKit -> mlKit.cancel(false)
            SpeechInputEngine.Platform -> platform.cancel()
            SpeechInputEngine.None -> Unit
        }
        activeEngine = SpeechInputEngine.None
    }
}
