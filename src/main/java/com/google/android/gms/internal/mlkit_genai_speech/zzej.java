/*
 * Builder whose constructor seeds it with zzeo's shared default instance from zzeo.zza(); the zzep
 * argument is ignored.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzej extends zzaga implements zzaho {
    zzej(zzep unused) {
        super(zzeo.zza());
    }

    // Never used; always fails.
    private zzej() {
        super(null);
        throw null;
    }
}
