/*
 * Builder whose constructor seeds it with zzdo's shared default instance from zzdo.zza(); the zzdq
 * argument is ignored.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzdn extends zzaga implements zzaho {
    zzdn(zzdq unused) {
        super(zzdo.zza());
    }

    // Never used; always fails.
    private zzdn() {
        super(null);
        throw null;
    }
}
