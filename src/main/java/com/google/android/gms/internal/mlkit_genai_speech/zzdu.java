/*
 * Builder whose constructor seeds it with zzeq's shared default instance from zzeq.zze(); the zzep
 * argument is ignored.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzdu extends zzagc implements zzaho {
    zzdu(zzep unused) {
        super(zzeq.zze());
    }

    // Never used; always fails.
    private zzdu() {
        super(null);
        throw null;
    }
}
