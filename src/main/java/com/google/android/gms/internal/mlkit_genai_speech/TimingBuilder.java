package com.google.android.gms.internal.mlkit_genai_speech;

public final class TimingBuilder extends zzaga implements MessageLiteOrBuilder {
    TimingBuilder(BuilderKey key) {
        super(Waveform.getDefaultInstance());
    }

    private TimingBuilder() {
        super(Waveform.getDefaultInstance());
        throw null;
    }
}
