/*
 * Finishes a recognition stream by passing the request and response info, start time, event counts
 * and an error category to the recognizer through zzd. It emits CompletedResponse only when the
 * stream ended without a thrown error.
 */
package com.google.mlkit.genai.speechrecognition

import com.google.android.gms.internal.mlkit_genai_speech.zzabg
import com.google.android.gms.internal.mlkit_genai_speech.zzach
import com.google.android.gms.internal.mlkit_genai_speech.zzxp
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.FlowCollector

internal class RecognitionCompletionLambda(
  private val requestInfo: zzabg,
  private val responseInfo: zzach,
  private val errorRef: AtomicReference<zzxp?>,
  private val recognizer: SpeechRecognizer,
  private val startTime: Long,
  private val eventCount: AtomicInteger,
  private val partialCount: AtomicInteger,
  private val finalCount: AtomicInteger,
) {
  suspend operator fun invoke(
    collector: FlowCollector<Any?>,
    error: Throwable?,
  ) {
    // Pairs the request and response info so zzd gets them as one argument.
    val requestResponseInfo = Pair(requestInfo, responseInfo)
    // A thrown error wins over any error recorded while collecting.
    val categorizedError: zzxp =
      if (error != null) {
        zzxp.SAPI_RESPONSE_GENERATION_ERROR
      } else {
        errorRef.get() ?: zzxp.NO_ERROR
      }
    // The counters are read with get() at this point, so any increments after this call are not
    // reported.
    SpeechRecognizer.zzd(
      recognizer,
      requestResponseInfo,
      startTime,
      eventCount.get(),
      partialCount.get(),
      finalCount.get(),
      categorizedError,
    )
    // On failure no CompletedResponse is emitted, and the error is reported only through zzd.
    if (error == null) {
      collector.emit(SpeechRecognizerResponse.CompletedResponse)
    }
  }
}
