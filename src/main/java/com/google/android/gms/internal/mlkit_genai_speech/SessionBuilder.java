package com.google.android.gms.internal.mlkit_genai_speech;

public final class SessionBuilder extends zzaga implements MessageLiteOrBuilder {
    SessionBuilder(BuilderKey key) {
        super(TranscriptHolder.getDefaultInstance());
    }

    private SessionBuilder() {
        super(TranscriptHolder.getDefaultInstance());
        throw null;
    }
}
