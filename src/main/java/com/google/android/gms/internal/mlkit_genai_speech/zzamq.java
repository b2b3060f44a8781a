package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzamq extends zzaga implements zzaho {
    zzamq(
    final zzarw unused) {
        super(zzams.zzc());
    }

    // Not meant to be called; always fails.
    private zzamq() {
        super(null);
        throw null;
    }
}
