/*
 * Builder for zzajg, seeded from zzajg's default instance; the private constructor always throws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzajf extends zzaga implements zzaho {
    zzajf(zzajj marker) {
        super(zzajg.zzc());
    }

    private zzajf() {
        super(null);
        throw null;
    }
}
