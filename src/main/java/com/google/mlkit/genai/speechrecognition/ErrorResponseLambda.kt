/*
 * Turns a thrown error into an ErrorResponse wrapping a GenAiException, with 0 as its second
 * argument, and emits it downstream.
 */
package com.google.mlkit.genai.speechrecognition

import com.google.mlkit.genai.common.GenAiException
import kotlinx.coroutines.flow.FlowCollector

internal class ErrorResponseLambda {
  suspend operator fun invoke(
    collector: FlowCollector<Any?>,
    error: Throwable,
  ) {
    collector.emit(SpeechRecognizerResponse.ErrorResponse(GenAiException(error, 0)))
  }
}
