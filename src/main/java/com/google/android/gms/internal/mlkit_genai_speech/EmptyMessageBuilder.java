package com.google.android.gms.internal.mlkit_genai_speech;

public final class EmptyMessageBuilder extends zzaga
        implements zzaho {
    EmptyMessageBuilder(RecognitionRequestAccess marker) {
        super(EmptyMessage.getDefaultInstance());
    }

    // Not used; builders are created through the package-private constructor.
    private EmptyMessageBuilder() {
        super(null);
        throw null;
    }
}
