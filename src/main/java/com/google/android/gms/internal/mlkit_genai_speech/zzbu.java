/*
 * Builder for zzbw with no setters, seeded with zzbw's default instance; its no-argument
 * constructor throws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzbu extends zzaga implements zzaho {
    private zzbu() {
        super(null);
        throw null;
    }

    zzbu(zzbv unused) {
        super(zzbw.zza());
    }
}
