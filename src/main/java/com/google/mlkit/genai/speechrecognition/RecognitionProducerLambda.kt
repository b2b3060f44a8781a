/*
 * Feeds a producer channel for a recognition session. Inside the block given to zze it sends an
 * init request carrying default model options, then sends the value from zza, and keeps the
 * channel open until it closes.
 */
package com.google.mlkit.genai.speechrecognition

import com.google.android.gms.internal.mlkit_genai_speech.zzdl
import com.google.android.gms.internal.mlkit_genai_speech.zzdr
import com.google.android.gms.internal.mlkit_genai_speech.zzds
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class RecognitionProducerLambda(private val recognizer: SpeechRecognizer) {
  suspend operator fun invoke(context: ProducerScope<zzdr>) {
    SpeechRecognizer.zze(recognizer) {
      // Builds a request carrying the default options and sends it to the channel.
      val initRequestBuilder = zzds.zza(zzdr.zza())
      val modelOptionsProto: zzdl = zzdl.zzc()
      initRequestBuilder.zzc(modelOptionsProto)
      val initRequest = initRequestBuilder.zza()
      context.send(initRequest)
    }
    context.send(SpeechRecognizer.zza(recognizer))
    // awaitClose suspends until the channel is closed or the producer is cancelled and then runs
    // SpeechRecognizerAction; without it the producer would finish right after sending.
    context.awaitClose(SpeechRecognizerAction(recognizer))
  }
}
