package com.google.android.gms.internal.mlkit_genai_speech;

/**
 * Builder for zzbt. Each setter calls zzq() before writing into the message held in zza through
 * zzbt's static access methods, then returns this so calls can be chained.
 */
public final class zzbr extends zzaga implements zzaho {
    private zzbr() {
        // This constructor always throws NullPointerException through throw null, so working
        // builders come only from the zzbs constructor.
        super(null);
        throw null;
    }

    zzbr(zzbs unused) {
        super(zzbt.zzc());
    }

    public final zzbr zza(zzakm value) {
        this.zzq();
        zzbt.access$7600((zzbt)this.zza, value);
        return this;
    }

    public final zzbr zzb(String value) {
        this.zzq();
        zzbt.access$7700((zzbt)this.zza, value);
        return this;
    }

    public final zzbr zzc(boolean value) {
        this.zzq();
        zzbt.access$7800((zzbt)this.zza, value);
        return this;
    }
}
