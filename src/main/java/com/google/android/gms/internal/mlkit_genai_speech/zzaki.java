/*
 * Builder on base zzagc for zzakj, seeded from its default instance; the private constructor
 * always throws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaki extends zzagc implements zzaho {
    zzaki(zzakk marker) {
        super(zzakj.zzc());
    }

    private zzaki() {
        super(null);
        throw null;
    }
}
