package com.google.android.gms.internal.mlkit_genai_speech;

public final class TranscriptBuilder extends zzaga implements MessageLiteOrBuilder {
    TranscriptBuilder(BuilderKey key) {
        super(Transcript.getDefaultInstance());
    }

    private TranscriptBuilder() {
        super(Transcript.getDefaultInstance());
        throw null;
    }
}
