/*
 * Builder whose constructor seeds it with zzdp's shared default instance from zzdp.zza(); the zzdq
 * argument is ignored.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzdm extends zzaga implements zzaho {
    zzdm(zzdq unused) {
        super(zzdp.zza());
    }

    // Never used; always fails.
    private zzdm() {
        super(null);
        throw null;
    }
}
