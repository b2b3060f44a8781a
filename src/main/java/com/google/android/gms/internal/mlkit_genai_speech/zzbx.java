/*
 * Builder for zzbz with no setters, seeded with zzbz's default instance; its no-argument
 * constructor throws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzbx extends zzaga implements zzaho {
    private zzbx() {
        super(null);
        throw null;
    }

    zzbx(zzby unused) {
        super(zzbz.zza());
    }
}
