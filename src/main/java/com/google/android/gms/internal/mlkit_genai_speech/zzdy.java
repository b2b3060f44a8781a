/*
 * Builder whose constructor seeds it with zzdz's shared default instance from zzdz.zza(); the zzep
 * argument is ignored.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzdy extends zzaga implements zzaho {
    zzdy(zzep unused) {
        super(zzdz.zza());
    }

    // Never used; always fails.
    private zzdy() {
        super(null);
        throw null;
    }
}
