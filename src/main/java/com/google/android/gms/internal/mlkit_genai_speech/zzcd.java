/*
 * Builder for zzch with no setters, seeded with zzch's default instance; its no-argument
 * constructor throws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzcd extends zzaga implements zzaho {
    private zzcd() {
        super(null);
        throw null;
    }

    zzcd(zzcg unused) {
        super(zzch.zza());
    }
}
