/*
 * Collects an upstream flow into a downstream collector by wrapping that collector in
 * ResponseFlowCollector, which gets the shared completion flag, counters and error reference. The
 * atomics are passed by reference, so other holders of the same objects see the updates that
 * collector makes.
 */
package com.google.mlkit.genai.speechrecognition

import com.google.android.gms.internal.mlkit_genai_speech.zzabg
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RecognitionFlowLambda(
  private val flow: Flow<Any>,
  private val recognizer: SpeechRecognizer,
  private val completed: AtomicBoolean,
  private val requestInfo: zzabg,
  private val startTime: Long,
  private val eventCount: AtomicInteger,
  private val partialCount: AtomicInteger,
  private val finalCount: AtomicInteger,
  private val errorRef: AtomicReference<Any?>,
) {
  /**
   * Suspends until the upstream flow finishes, and any exception thrown during collection
   * propagates to the caller.
   */
  suspend operator fun invoke(collector: FlowCollector<Any>) {
    // Forwards every upstream item through a collector that also tracks the counters.
    flow.collect(
      ResponseFlowCollector(
        collector,
        recognizer,
        completed,
        requestInfo,
        startTime,
        eventCount,
        partialCount,
        finalCount,
        errorRef,
      ),
    )
  }
}
