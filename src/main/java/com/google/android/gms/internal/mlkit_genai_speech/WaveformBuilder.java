package com.google.android.gms.internal.mlkit_genai_speech;

public final class WaveformBuilder extends zzaga implements MessageLiteOrBuilder {
    WaveformBuilder(BuilderKey key) {
        super(Segment.getDefaultInstance());
    }

    private WaveformBuilder() {
        super(Segment.getDefaultInstance());
        throw null;
    }
}
