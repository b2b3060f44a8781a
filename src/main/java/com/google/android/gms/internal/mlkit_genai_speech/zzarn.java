/*
 * Created by zzaro's code 5, it passes zzaro.zzc()'s default instance to its zzaga superclass.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzarn extends zzaga implements zzaho {

    zzarn(zzarw unused) {
        super(zzaro.zzc());
    }

    // Never used; construction always fails.
    private zzarn() {
        super(null);
        throw null;
    }
}
