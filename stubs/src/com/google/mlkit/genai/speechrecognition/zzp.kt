// Stand-in for ML Kit GenAI's zzp (com.google.mlkit:genai-speech-recognition, which no registry
// serves): the static int field zzc that zzm.java reads.
package com.google.mlkit.genai.speechrecognition

internal object zzp {
    @JvmField
    val zzc: Int = 0
}
