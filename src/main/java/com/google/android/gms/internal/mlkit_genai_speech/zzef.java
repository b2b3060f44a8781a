/*
 * Builder whose constructor seeds it with zzeg's shared default instance from zzeg.zza(); the zzep
 * argument is ignored.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzef extends zzaga implements zzaho {
    zzef(zzep unused) {
        super(zzeg.zza());
    }

    // Never used; always fails.
    private zzef() {
        super(null);
        throw null;
    }
}
