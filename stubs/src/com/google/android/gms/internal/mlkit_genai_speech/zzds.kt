// Stand-in for ML Kit GenAI's internal Kotlin wrapper zzds of the request builder zzdd (generated
// code of the shaded protobuf-lite runtime, which no registry serves), as RecognitionProducerLambda
// uses it: zzds.zza(zzdr.zza()) gives the builder on which it calls zzc(options) and zza().
package com.google.android.gms.internal.mlkit_genai_speech

object zzds {
    fun zza(builder: zzdd): zzdd = builder
}
