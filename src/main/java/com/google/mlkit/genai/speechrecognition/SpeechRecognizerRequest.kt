package com.google.mlkit.genai.speechrecognition

import com.google.mlkit.genai.common.audio.AudioSource

/**
 * A request containing the audio source to transcribe.
 *
 * @property audioSource The audio source for the input
 */
class SpeechRecognizerRequest private constructor(
  internal val audioSource: AudioSource,
) {
  companion object {
    fun builder(): Builder = Builder()
  }

  class Builder {
    lateinit var audioSource: AudioSource

    /**
     * audioSource is lateinit, so build() throws UninitializedPropertyAccessException if it was
     * never assigned.
     */
    fun build(): SpeechRecognizerRequest {
      return SpeechRecognizerRequest(audioSource)
    }
  }
}
