package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzamo extends zzaga implements zzaho {
    zzamo(
    final zzarw unused) {
        super(zzamp.zzc());
    }

    // Not meant to be called; always fails.
    private zzamo() {
        super(null);
        throw null;
    }
}
