/*
 * Suspending wrapper that stops recognition on the held recognizer.
 */
package com.google.mlkit.genai.speechrecognition

internal class StopRecognitionContinuation(private val recognizer: SpeechRecognizer) {
  suspend fun stop() {
    recognizer.stopRecognition()
  }
}
