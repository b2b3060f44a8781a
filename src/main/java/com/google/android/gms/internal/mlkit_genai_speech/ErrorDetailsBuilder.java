package com.google.android.gms.internal.mlkit_genai_speech;

public final class ErrorDetailsBuilder extends zzaga
        implements zzaho {
    ErrorDetailsBuilder(ErrorDetailsAccess marker) {
        super(ErrorDetails.getDefaultInstance());
    }

    // Not used; builders are created through the package-private constructor.
    private ErrorDetailsBuilder() {
        super(null);
        throw null;
    }
}
