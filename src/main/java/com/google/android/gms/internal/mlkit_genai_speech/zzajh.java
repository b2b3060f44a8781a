/*
 * Builder for zzaji, seeded from zzaji.zzc(); the private constructor always throws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzajh extends zzaga implements zzaho {
    zzajh(zzajj marker) {
        super(zzaji.zzc());
    }

    private zzajh() {
        super(null);
        throw null;
    }
}
