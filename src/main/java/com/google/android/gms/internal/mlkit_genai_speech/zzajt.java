/*
 * Builder on base zzagc for zzaju, seeded from its default instance; the private constructor
 * always throws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzajt extends zzagc implements zzaho {
    zzajt(zzajv marker) {
        super(zzaju.zzc());
    }

    private zzajt() {
        super(null);
        throw null;
    }
}
