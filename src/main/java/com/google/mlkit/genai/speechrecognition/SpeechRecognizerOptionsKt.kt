/*
 * Kotlin builder helper that runs init on a fresh options builder and then builds the options.
 */
package com.google.mlkit.genai.speechrecognition

inline fun speechRecognizerOptions(
  init: SpeechRecognizerOptions.Builder.() -> Unit
): SpeechRecognizerOptions {
  return SpeechRecognizerOptions.builder().apply(init).build()
}
