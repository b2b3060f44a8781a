// Stand-in for ML Kit GenAI's SpeechRecognizerOptions (com.google.mlkit:genai-speech-recognition,
// which no registry serves): the builder that the app's speechRecognizerOptions { } block sets.
package com.google.mlkit.genai.speechrecognition

import java.util.Locale

class SpeechRecognizerOptions private constructor() {
    companion object {
        fun builder(): Builder = Builder()
    }

    class Builder {
        fun setLocale(locale: Locale) = Unit

        fun setPreferredMode(mode: Int) = Unit

        fun build(): SpeechRecognizerOptions = SpeechRecognizerOptions()
    }
}
