/*
 * getClient passes the options, with a value zzaek.zzb returns for a fixed tag, to
 * SpeechRecognizer.create.
 */
package com.google.mlkit.genai.speechrecognition

import com.google.android.gms.internal.mlkit_genai_speech.zzaek

object SpeechRecognition {
  fun getClient(options: SpeechRecognizerOptions): SpeechRecognizer {
    val logger = zzaek.zzb("genai-speech-recognition")
    return SpeechRecognizer.create(options, logger)
  }
}
