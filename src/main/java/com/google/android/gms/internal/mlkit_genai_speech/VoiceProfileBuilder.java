package com.google.android.gms.internal.mlkit_genai_speech;

public final class VoiceProfileBuilder extends zzaga implements MessageLiteOrBuilder {
    VoiceProfileBuilder(BuilderKey key) {
        super(RecognizerOptions.getDefaultInstance());
    }

    private VoiceProfileBuilder() {
        super(RecognizerOptions.getDefaultInstance());
        throw null;
    }
}
