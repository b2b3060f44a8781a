/*
 * Every kind of recognition output is a subclass of this sealed class, so a when over it can be
 * exhaustive: partial text, final text, an error, or completion.
 */
package com.google.mlkit.genai.speechrecognition

import com.google.mlkit.genai.common.GenAiException

sealed class SpeechRecognizerResponse {
  data class PartialTextResponse(
    val text: String,
  ) : SpeechRecognizerResponse()

  data class FinalTextResponse(
    val text: String,
  ) : SpeechRecognizerResponse()

  data class ErrorResponse(
    val e: GenAiException,
  ) : SpeechRecognizerResponse()

  /**
   * Carries no data, so a single shared instance serves every completion.
   */
  object CompletedResponse : SpeechRecognizerResponse()
}
