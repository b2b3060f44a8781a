package com.google.android.gms.internal.mlkit_genai_speech;

public final class SessionEventBuilder extends zzaga
        implements zzaho {
    SessionEventBuilder(SessionEventAccess marker) {
        super(SessionEvent.defaultInstance());
    }

    // Not used; builders are created through the package-private constructor.
    private SessionEventBuilder() {
        super(null);
        throw null;
    }
}
