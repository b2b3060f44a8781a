// Stand-in for ML Kit GenAI's ResponseFlowCollector (com.google.mlkit:genai-speech-recognition,
// which no registry serves), as RecognitionFlowLambda builds it: it passes every item on and keeps
// no counts.
package com.google.mlkit.genai.speechrecognition

import com.google.android.gms.internal.mlkit_genai_speech.zzabg
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.FlowCollector

internal class ResponseFlowCollector(
    private val collector: FlowCollector<Any>,
    recognizer: SpeechRecognizer,
    completed: AtomicBoolean,
    requestInfo: zzabg,
    startTime: Long,
    eventCount: AtomicInteger,
    partialCount: AtomicInteger,
    finalCount: AtomicInteger,
    errorRef: AtomicReference<Any?>,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) = collector.emit(value)
}
