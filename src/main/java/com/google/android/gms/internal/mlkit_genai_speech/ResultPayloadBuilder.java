package com.google.android.gms.internal.mlkit_genai_speech;

public final class ResultPayloadBuilder extends zzaga implements MessageLiteOrBuilder {
    ResultPayloadBuilder(BuilderKey key) {
        super(Timing.getDefaultInstance());
    }

    private ResultPayloadBuilder() {
        super(Timing.getDefaultInstance());
        throw null;
    }
}
