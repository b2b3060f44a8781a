/*
 * Receives each recognition result through onNext, a GenAiException through onError, and a
 * completion signal through onCompleted.
 */
package com.google.mlkit.genai.speechrecognition

import com.google.mlkit.genai.common.GenAiException

interface SpeechRecognizerCallback {
  fun onNext(response: SpeechRecognizerResponse)

  fun onError(e: GenAiException)

  fun onCompleted()
}
