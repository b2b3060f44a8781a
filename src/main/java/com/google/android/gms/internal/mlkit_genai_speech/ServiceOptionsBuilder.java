package com.google.android.gms.internal.mlkit_genai_speech;

public final class ServiceOptionsBuilder extends zzaga
        implements zzaho {
    ServiceOptionsBuilder(RecognitionRequestAccess marker) {
        super(ModelOptions.getDefaultInstance());
    }

    // Not used; builders are created through the package-private constructor.
    private ServiceOptionsBuilder() {
        super(null);
        throw null;
    }
}
