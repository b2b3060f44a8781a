package com.google.android.gms.internal.mlkit_genai_speech;

public final class RecognizerOptionsBuilder extends zzaga implements MessageLiteOrBuilder {
    RecognizerOptionsBuilder(BuilderKey key) {
        super(ResultPayload.getDefaultInstance());
    }

    private RecognizerOptionsBuilder() {
        super(ResultPayload.getDefaultInstance());
        throw null;
    }
}
