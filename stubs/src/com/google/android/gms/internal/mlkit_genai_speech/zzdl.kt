// Stand-in for ML Kit GenAI's internal model options zzdl (com.google.mlkit:genai-speech-recognition,
// which no registry serves): zzdl.zzc(), the default options RecognitionProducerLambda sends. The
// tree's own zzdl.java stays out of the build (it needs the shaded protobuf runtime).
package com.google.android.gms.internal.mlkit_genai_speech

class zzdl {
    companion object {
        fun zzc(): zzdl = zzdl()
    }
}
