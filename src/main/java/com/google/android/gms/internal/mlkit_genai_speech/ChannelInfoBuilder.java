package com.google.android.gms.internal.mlkit_genai_speech;

public final class ChannelInfoBuilder extends zzaga implements MessageLiteOrBuilder {
    ChannelInfoBuilder(BuilderKey key) {
        super(RecognizerOptions2.getDefaultInstance());
    }

    private ChannelInfoBuilder() {
        super(RecognizerOptions2.getDefaultInstance());
        throw null;
    }
}
