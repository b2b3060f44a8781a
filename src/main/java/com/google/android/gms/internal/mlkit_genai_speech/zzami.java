package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzami extends zzaga implements zzaho {
    zzami(
    final zzamm unused) {
        super(zzamj.zzc());
    }

    // Not meant to be called; always fails.
    private zzami() {
        super(null);
        throw null;
    }
}
