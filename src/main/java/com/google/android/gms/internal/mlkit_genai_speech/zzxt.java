/*
 * Holds five final references, copied once from a zzxr in the constructor, so later setter calls
 * on that builder don't reach an existing zzxt; any part never set there is null here. The getters
 * return the references as stored, and zzvn pairs this class with the encoder zzqj.zza.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

import com.google.firebase.encoders.annotations.Encodable;

@Encodable
public final class zzxt {
    private final zzacv zza;
    private final zzxq zzb;
    private final zzacg zzc;
    private final zzack zzd;
    private final zzacd zze;

    zzxt(zzxr builder, zzxs unused) {
        this.zza = zzxr.zzk(builder);
        this.zzb = zzxr.zza(builder);
        this.zzc = zzxr.zzi(builder);
        this.zzd = zzxr.zzj(builder);
        this.zze = zzxr.zzh(builder);
    }

    public final zzxq zza() {
        return this.zzb;
    }

    public final zzacd zzb() {
        return this.zze;
    }

    public final zzacg zzc() {
        return this.zzc;
    }

    public final zzack zzd() {
        return this.zzd;
    }

    public final zzacv zze() {
        return this.zza;
    }
}
