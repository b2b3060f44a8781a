package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzamh extends zzaga implements zzaho {
    zzamh(
    final zzamm unused) {
        super(zzaml.zzc());
    }

    // Not meant to be called; always fails.
    private zzamh() {
        super(null);
        throw null;
    }
}
