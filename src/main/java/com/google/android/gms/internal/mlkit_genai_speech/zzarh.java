/*
 * Created by zzari's code 5, it passes zzari.zze()'s default instance to its zzagc superclass.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzarh extends zzagc implements zzaho {

    zzarh(zzarw unused) {
        super(zzari.zze());
    }

    // Never used; construction always fails.
    private zzarh() {
        super(null);
        throw null;
    }
}
