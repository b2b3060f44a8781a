/*
 * Builder for zzaks, seeded from zzaks.zzc(); the private constructor always throws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzakq extends zzaga implements zzaho {
    zzakq(zzakt marker) {
        super(zzaks.zzc());
    }

    private zzakq() {
        super(null);
        throw null;
    }
}
