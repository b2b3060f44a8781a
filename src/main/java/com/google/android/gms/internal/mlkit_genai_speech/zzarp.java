/*
 * Created by zzarr's code 5, it passes zzarr.zzc()'s default instance to its zzaga superclass.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzarp extends zzaga implements zzaho {

    zzarp(zzarw unused) {
        super(zzarr.zzc());
    }

    // Never used; construction always fails.
    private zzarp() {
        super(null);
        throw null;
    }
}
