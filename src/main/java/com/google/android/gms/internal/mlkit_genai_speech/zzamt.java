package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzamt extends zzaga implements zzaho {
    zzamt(
    final zzarw unused) {
        super(zzamu.zzc());
    }

    // Not meant to be called; always fails.
    private zzamt() {
        super(null);
        throw null;
    }
}
