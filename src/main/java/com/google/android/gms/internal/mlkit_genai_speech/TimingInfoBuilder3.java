package com.google.android.gms.internal.mlkit_genai_speech;

public final class TimingInfoBuilder3 extends zzaga
        implements zzaho {
    TimingInfoBuilder3(SessionEventAccess marker) {
        super(TimingInfo3.defaultInstance());
    }

    // Not used; builders are created through the package-private constructor.
    private TimingInfoBuilder3() {
        super(null);
        throw null;
    }
}
