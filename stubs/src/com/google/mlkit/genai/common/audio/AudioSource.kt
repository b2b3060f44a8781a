// Stand-in for ML Kit GenAI's AudioSource (com.google.mlkit:genai-common, which no registry
// serves): the microphone source that the app's recognition request names. It records nothing.
package com.google.mlkit.genai.common.audio

class AudioSource private constructor() {
    companion object {
        fun fromMic(): AudioSource = AudioSource()
    }
}
