/*
 * Mutable builder for zzxt. Each setter stores one part and returns the builder for chaining, zzg
 * passes the builder to zzxt's constructor, and the static accessors let that constructor read the
 * fields. Parts left unset stay null.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzxr {
    /**
     * Field names differ from setter names: zzc stores zze, zzd stores zzc, zze stores zzd, and
     * zzf stores zza.
     */
    private zzxq zzb;
    private zzacd zze;
    private zzacg zzc;
    private zzack zzd;
    private zzacv zza;

    public final zzxr zzb(zzxq value) {
        this.zzb = value;
        return this;
    }

    public final zzxr zzc(zzacd value) {
        this.zze = value;
        return this;
    }

    public final zzxr zzd(zzacg value) {
        this.zzc = value;
        return this;
    }

    public final zzxr zze(zzack value) {
        this.zzd = value;
        return this;
    }

    public final zzxr zzf(zzacv value) {
        this.zza = value;
        return this;
    }

    public final zzxt zzg() {
        return new zzxt(this, null);
    }

    static zzxq zza(zzxr builder) {
        return builder.zzb;
    }

    static zzacd zzh(zzxr builder) {
        return builder.zze;
    }

    static zzacg zzi(zzxr builder) {
        return builder.zzc;
    }

    static zzack zzj(zzxr builder) {
        return builder.zzd;
    }

    static zzacv zzk(zzxr builder) {
        return builder.zza;
    }
}
