/*
 * Builder whose constructor seeds it with zzdx's shared default instance from zzdx.zza(); the zzep
 * argument is ignored.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzdw extends zzaga implements zzaho {
    zzdw(zzep unused) {
        super(zzdx.zza());
    }

    // Never used; always fails.
    private zzdw() {
        super(null);
        throw null;
    }
}
