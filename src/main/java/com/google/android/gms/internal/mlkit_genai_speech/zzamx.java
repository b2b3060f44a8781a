package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzamx extends zzaga implements zzaho {
    zzamx(
    final zzarw unused) {
        super(zzamy.zzc());
    }

    // Not meant to be called; always fails.
    private zzamx() {
        super(null);
        throw null;
    }
}
