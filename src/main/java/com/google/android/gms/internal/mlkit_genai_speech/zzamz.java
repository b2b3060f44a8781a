package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzamz extends zzaga implements zzaho {
    zzamz(
    final zzarw unused) {
        super(zzane.zzc());
    }

    // Not meant to be called; always fails.
    private zzamz() {
        super(null);
        throw null;
    }
}
