package com.google.android.gms.internal.mlkit_genai_speech;

public final class SegmentBuilder extends zzaga implements MessageLiteOrBuilder {
    SegmentBuilder(BuilderKey key) {
        super(Session.getDefaultInstance());
    }

    private SegmentBuilder() {
        super(Session.getDefaultInstance());
        throw null;
    }
}
