/*
 * Builder whose constructor seeds it with zzet's shared default instance from zzet.zza(); the zzes
 * argument is ignored.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzer extends zzaga implements zzaho {
    zzer(zzes unused) {
        super(zzet.zza());
    }

    // Never used; always fails.
    private zzer() {
        super(null);
        throw null;
    }
}
