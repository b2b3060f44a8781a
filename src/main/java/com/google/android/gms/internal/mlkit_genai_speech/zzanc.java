package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzanc extends zzaga implements zzaho {
    zzanc(
    final zzarw unused) {
        super(zzand.zzc());
    }

    // Not meant to be called; always fails.
    private zzanc() {
        super(null);
        throw null;
    }
}
