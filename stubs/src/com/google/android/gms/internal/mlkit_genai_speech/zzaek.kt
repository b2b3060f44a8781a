// Stand-in for ML Kit GenAI's internal logger zzaek (com.google.mlkit:genai-speech-recognition,
// which no registry serves): SpeechRecognition.getClient calls zzaek.zzb(tag). It logs nothing.
package com.google.android.gms.internal.mlkit_genai_speech

class zzaek private constructor() {
    companion object {
        fun zzb(tag: String): zzaek = zzaek()
    }
}
