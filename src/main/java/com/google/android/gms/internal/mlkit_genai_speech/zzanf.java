package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzanf extends zzaga implements zzaho {
    zzanf(
    final zzarw unused) {
        super(zzang.zzc());
    }

    // Not meant to be called; always fails.
    private zzanf() {
        super(null);
        throw null;
    }
}
