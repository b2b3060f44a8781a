/*
 * Builder for zzi with no setters, seeded with zzi's default instance; its no-argument constructor
 * throws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzc extends zzaga implements zzaho {
    private zzc() {
        super(null);
        throw null;
    }

    zzc(zzk unused) {
        super(zzi.zza());
    }
}
