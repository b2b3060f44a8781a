/*
 * Builder seeded from zzew's default instance through zzew.zzc(). zza(boolean) calls zzq() before
 * writing the flag into the zzew held in the zza field, then returns this so that calls can be
 * chained.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzeu extends zzaga implements zzaho {
    zzeu(zzev unused) {
        super(zzew.zzc());
    }

    public final zzeu zza(boolean b) {
        zzq();
        zzew.access$7600((zzew) this.zza, b);
        return this;
    }

    // Never used; always fails.
    private zzeu() {
        super(null);
        throw null;
    }
}
