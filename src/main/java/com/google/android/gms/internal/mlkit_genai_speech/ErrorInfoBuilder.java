package com.google.android.gms.internal.mlkit_genai_speech;

public final class ErrorInfoBuilder extends zzaga implements MessageLiteOrBuilder {
    ErrorInfoBuilder(BuilderKey key) {
        super(ErrorInfo2.getDefaultInstance());
    }

    private ErrorInfoBuilder() {
        super(ErrorInfo2.getDefaultInstance());
        throw null;
    }
}
