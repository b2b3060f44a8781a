/*
 * Builder whose constructor seeds it with zzee's shared default instance from zzee.zza(); the zzep
 * argument is ignored.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzea extends zzaga implements zzaho {
    zzea(zzep unused) {
        super(zzee.zza());
    }

    // Never used; always fails.
    private zzea() {
        super(null);
        throw null;
    }
}
