/*
 * Base type that holds a channel and call options. Each argument is passed with its name to
 * zzgo.zzc before it is stored, and the getters zzc() and zzb() return the stored values
 * unchanged.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public class zzboj {
    private final zzaua zza;
    private final zzatz zzb;

    protected zzboj(zzaua channel, zzatz callOptions) {
        super();
        zzgo.zzc(channel, "channel");
        this.zza = channel;
        zzgo.zzc(callOptions, "callOptions");
        this.zzb = callOptions;
    }

    public final zzatz zzb() {
        return this.zzb;
    }

    public final zzaua zzc() {
        return this.zza;
    }
}
