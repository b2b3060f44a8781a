// Stand-in for ML Kit GenAI's zzo (com.google.mlkit:genai-speech-recognition, which no registry
// serves): the suspend action that zzm.java builds with a null continuation and hands to
// SpeechRecognizer.zze. It does nothing.
package com.google.mlkit.genai.speechrecognition

import kotlin.coroutines.Continuation

internal class zzo(continuation: Continuation<Unit>?) : (Continuation<Unit>) -> Any? {
    override fun invoke(continuation: Continuation<Unit>): Any? = Unit
}
