package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzamf extends zzaga implements zzaho {
    zzamf(
    final zzamm unused) {
        super(zzamg.zzc());
    }

    // Not meant to be called; always fails.
    private zzamf() {
        super(null);
        throw null;
    }
}
