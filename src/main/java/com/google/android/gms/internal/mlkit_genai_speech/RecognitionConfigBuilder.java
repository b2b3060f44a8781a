/*
 * Fluent builder for RecognitionConfig. Each setter calls zzq, forwards to the static setter on
 * the message in zza, and returns this.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class RecognitionConfigBuilder extends zzaga
        implements zzaho {
    RecognitionConfigBuilder(RecognitionConfigAccess marker) {
        super(RecognitionConfig.defaultInstance());
    }

    public final RecognitionConfigBuilder setAudioFormat(SpeechRequest2 value) {
        zzq();
        RecognitionConfig.setAudioFormat((RecognitionConfig) this.zza, value);
        return this;
    }

    public final RecognitionConfigBuilder setUseOnDevice(boolean value) {
        zzq();
        RecognitionConfig.setUseOnDevice((RecognitionConfig) this.zza, value);
        return this;
    }

    /**
     * setOptions and setSource share one payload slot, so whichever is called last wins.
     */
    public final RecognitionConfigBuilder setOptions(RecognizerOptions3 value) {
        zzq();
        RecognitionConfig.setOptions((RecognitionConfig) this.zza, value);
        return this;
    }

    public final RecognitionConfigBuilder setSource(ModeSettings value) {
        zzq();
        RecognitionConfig.setSource((RecognitionConfig) this.zza, value);
        return this;
    }

    // Not used; builders are created through the package-private constructor.
    private RecognitionConfigBuilder() {
        super(null);
        throw null;
    }
}
