/*
 * Builder for zzakb, seeded from zzakb's default instance; the private constructor always throws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaka extends zzaga implements zzaho {
    zzaka(zzakc marker) {
        super(zzakb.zzc());
    }

    private zzaka() {
        super(null);
        throw null;
    }
}
