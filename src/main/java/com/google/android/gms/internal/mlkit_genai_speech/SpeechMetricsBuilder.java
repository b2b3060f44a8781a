package com.google.android.gms.internal.mlkit_genai_speech;

public final class SpeechMetricsBuilder extends zzaga implements MessageLiteOrBuilder {
    SpeechMetricsBuilder(BuilderKey key) {
        super(AudioFormat.getDefaultInstance());
    }

    private SpeechMetricsBuilder() {
        super(AudioFormat.getDefaultInstance());
        throw null;
    }
}
