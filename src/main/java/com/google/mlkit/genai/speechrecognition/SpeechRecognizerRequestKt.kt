/*
 * Runs init on a new Builder and then builds; init must set audioSource, because reading an unset
 * lateinit property throws UninitializedPropertyAccessException.
 */
package com.google.mlkit.genai.speechrecognition

inline fun speechRecognizerRequest(
  init: SpeechRecognizerRequest.Builder.() -> Unit
): SpeechRecognizerRequest {
  return SpeechRecognizerRequest.Builder().apply(init).build()
}
