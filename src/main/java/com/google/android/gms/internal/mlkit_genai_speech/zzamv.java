package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzamv extends zzaga implements zzaho {
    zzamv(
    final zzarw unused) {
        super(zzamw.zzc());
    }

    // Not meant to be called; always fails.
    private zzamv() {
        super(null);
        throw null;
    }
}
