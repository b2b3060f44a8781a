/*
 * Builder whose constructor seeds it with zzei's shared default instance from zzei.zza(); the zzep
 * argument is ignored.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzeh extends zzaga implements zzaho {
    zzeh(zzep unused) {
        super(zzei.zza());
    }

    // Never used; always fails.
    private zzeh() {
        super(null);
        throw null;
    }
}
