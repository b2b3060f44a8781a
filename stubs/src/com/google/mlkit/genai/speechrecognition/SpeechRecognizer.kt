// Stand-in for ML Kit GenAI's on-device SpeechRecognizer (com.google.mlkit:genai-speech-recognition,
// which no registry serves): the members that the app and the tree's speechrecognition files call.
// It stands for a device without the on-device model: checkStatus() reports the feature
// unavailable, so the app takes its platform-recogniser path; recognition and download fail.
package com.google.mlkit.genai.speechrecognition

import com.google.android.gms.internal.mlkit_genai_speech.zzabg
import com.google.android.gms.internal.mlkit_genai_speech.zzach
import com.google.android.gms.internal.mlkit_genai_speech.zzaek
import com.google.android.gms.internal.mlkit_genai_speech.zzdr
import com.google.android.gms.internal.mlkit_genai_speech.zzxp
import com.google.mlkit.genai.common.DownloadStatus
import com.google.mlkit.genai.common.GenAiException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SpeechRecognizer private constructor() {
    /** The feature status; 0 is neither available (3) nor downloadable (1). */
    suspend fun checkStatus(): Int = FEATURE_UNAVAILABLE

    fun startRecognition(request: SpeechRecognizerRequest): Flow<SpeechRecognizerResponse> =
        flow { throw unavailable() }

    suspend fun stopRecognition() = Unit

    fun download(): Flow<DownloadStatus> = flow { throw unavailable() }

    fun close() = Unit

    companion object {
        private const val FEATURE_UNAVAILABLE = 0

        private fun unavailable() =
            GenAiException(UnsupportedOperationException("on-device speech recognition unavailable"), 0)

        @JvmStatic
        fun create(options: SpeechRecognizerOptions, logger: zzaek): SpeechRecognizer = SpeechRecognizer()

        @JvmStatic
        fun zza(recognizer: SpeechRecognizer): zzdr = zzdr.zzd()

        @JvmStatic
        fun zzd(
            recognizer: SpeechRecognizer,
            requestResponseInfo: Pair<zzabg, zzach>,
            startTime: Long,
            eventCount: Int,
            partialCount: Int,
            finalCount: Int,
            error: zzxp,
        ) = Unit

        @JvmStatic
        fun zze(recognizer: SpeechRecognizer, block: suspend () -> Unit) = Unit
    }
}
