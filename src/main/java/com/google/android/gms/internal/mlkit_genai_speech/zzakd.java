/*
 * Builder for zzake, seeded from zzake's default instance; the private constructor always throws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzakd extends zzaga implements zzaho {
    zzakd(zzakh marker) {
        super(zzake.zzc());
    }

    private zzakd() {
        super(null);
        throw null;
    }
}
