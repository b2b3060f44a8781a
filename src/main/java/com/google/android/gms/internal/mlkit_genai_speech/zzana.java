package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzana extends zzaga implements zzaho {
    zzana(
    final zzarw unused) {
        super(zzanb.zzc());
    }

    // Not meant to be called; always fails.
    private zzana() {
        super(null);
        throw null;
    }
}
