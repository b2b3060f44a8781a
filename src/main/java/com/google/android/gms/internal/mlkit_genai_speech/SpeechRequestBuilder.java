package com.google.android.gms.internal.mlkit_genai_speech;

public final class SpeechRequestBuilder extends zzaga implements MessageLiteOrBuilder {
    SpeechRequestBuilder(RequestBuilderKey key) {
        super(SpeechRequest2.getDefaultInstance());
    }

    /**
     * Returns this builder, so setLabel can follow in the same expression.
     */
    public final SpeechRequestBuilder setConfig(ConfigPayload value) {
        zzq();
        SpeechRequest2.access$7600((SpeechRequest2) this.zza, value);
        return this;
    }

    public final SpeechRequestBuilder setLabel(String value) {
        zzq();
        SpeechRequest2.access$7700((SpeechRequest2) this.zza, value);
        return this;
    }

    private SpeechRequestBuilder() {
        super(SpeechRequest2.getDefaultInstance());
        throw null;
    }
}
