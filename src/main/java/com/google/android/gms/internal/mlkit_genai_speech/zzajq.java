/*
 * Builder on base zzagc for zzajr, seeded from its default instance; the private constructor
 * always throws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzajq extends zzagc implements zzaho {
    zzajq(zzajs marker) {
        super(zzajr.zzc());
    }

    private zzajq() {
        super(null);
        throw null;
    }
}
