// Stand-in for ML Kit GenAI's internal recognition request zzdr, its builder zzdd and zzds
// (com.google.mlkit:genai-speech-recognition, which no registry serves), as
// RecognitionProducerLambda and SpeechRecognizer.zza use them. The tree's own zzdr.java (under
// com/google/android/gms/internal/mlkit_genai_speech) stays out of the build: it needs the shaded
// protobuf runtime. Whoever brings that runtime in drops this stand-in and zzdl.kt.
package com.google.android.gms.internal.mlkit_genai_speech

class zzdr {
    companion object {
        fun zza(): zzdd = zzdd()
    }
}

class zzdd {
    fun zzc(options: zzdl) = Unit

    fun zza(): zzdr = zzdr()
}

object zzds {
    fun zza(builder: zzdd): zzdd = builder
}
