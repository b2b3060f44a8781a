/*
 * Builder for zzcc. Each setter calls zzq() before writing into the message in zza through zzcc's
 * access methods, then returns this for chaining.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzca extends zzaga implements zzaho {
    /**
     * This constructor always throws NullPointerException, so builders are made only through the
     * zzcb constructor.
     */
    private zzca() {
        super(null);
        throw null;
    }

    zzca(zzcb unused) {
        super(zzcc.zzc());
    }

    public final zzca zza(zzv value) {
        this.zzq();
        zzcc.access$7600((zzcc)this.zza, value);
        return this;
    }

    public final zzca zzb(zzakm value) {
        this.zzq();
        zzcc.access$7700((zzcc)this.zza, value);
        return this;
    }

    public final zzca zzc(zzar value) {
        this.zzq();
        zzcc.access$7800((zzcc)this.zza, value);
        return this;
    }
}
