/*
 * Builder for zzcf with no setters, seeded with zzcf's default instance; its no-argument
 * constructor throws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzce extends zzaga implements zzaho {
    private zzce() {
        super(null);
        throw null;
    }

    zzce(zzcg unused) {
        super(zzcf.zzd());
    }
}
