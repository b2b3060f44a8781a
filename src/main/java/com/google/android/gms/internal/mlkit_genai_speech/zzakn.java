/*
 * Builder for zzakp, seeded from zzakp's default instance; the private constructor always throws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzakn extends zzaga implements zzaho {
    zzakn(zzakt marker) {
        super(zzakp.zzc());
    }

    private zzakn() {
        super(null);
        throw null;
    }
}
