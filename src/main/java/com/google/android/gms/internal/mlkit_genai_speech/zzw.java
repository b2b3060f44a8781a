/*
 * Builder for zzaa: zza calls zzq() before storing a zzy value through zzaa's accessor, then
 * returns itself.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzw extends zzaga implements zzaho {
    zzw(zzz unused) {
        super(zzaa.zzc());
    }

    public final zzw zza(zzy value) {
        zzq();
        zzaa.access$7600((zzaa) this.zza, value);
        return this;
    }
}
