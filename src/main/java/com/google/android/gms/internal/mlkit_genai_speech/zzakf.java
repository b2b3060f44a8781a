/*
 * Builder for zzakg, seeded from zzakg's default instance; the private constructor always throws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzakf extends zzaga implements zzaho {
    zzakf(zzakh marker) {
        super(zzakg.zzc());
    }

    private zzakf() {
        super(null);
        throw null;
    }
}
