package com.google.android.gms.internal.mlkit_genai_speech;

public final class EndReasonEventBuilder extends zzaga
        implements zzaho {
    EndReasonEventBuilder(SessionEventAccess marker) {
        super(EndReasonEvent.defaultInstance());
    }

    // Not used; builders are created through the package-private constructor.
    private EndReasonEventBuilder() {
        super(null);
        throw null;
    }
}
