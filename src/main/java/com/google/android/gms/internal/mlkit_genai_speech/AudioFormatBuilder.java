package com.google.android.gms.internal.mlkit_genai_speech;

public final class AudioFormatBuilder extends zzaga implements MessageLiteOrBuilder {
    AudioFormatBuilder(BuilderKey key) {
        super(VoiceProfile.getDefaultInstance());
    }

    private AudioFormatBuilder() {
        super(VoiceProfile.getDefaultInstance());
        throw null;
    }
}
