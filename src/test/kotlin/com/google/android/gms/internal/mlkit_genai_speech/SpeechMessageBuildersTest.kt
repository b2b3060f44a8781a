package com.google.android.gms.internal.mlkit_genai_speech

import org.junit.Assert.assertEquals
import org.junit.Test

/** The vendored speech messages' builders store the flag that they are given. */
class SpeechMessageBuildersTest {
    @Test
    fun aBuilderStoresTheGivenFlagNotAFixedOne() {
        val config = RecognitionConfig.newBuilder().setUseOnDevice(false).zza as RecognitionConfig
        val stream = StreamOptions.newBuilder().setEnabled(false).zza as StreamOptions
        val message = zzbt.zza().zzc(true).zza as zzbt
        assertEquals(listOf(false, false, true), listOf(config.useOnDevice, stream.payload, message.zzi))
    }
}
