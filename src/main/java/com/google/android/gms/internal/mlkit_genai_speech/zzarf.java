/*
 * Created by zzarg's code 5, it passes zzarg.zzc()'s default instance to its zzaga superclass.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzarf extends zzaga implements zzaho {

    zzarf(zzarw unused) {
        super(zzarg.zzc());
    }

    // Never used; construction always fails.
    private zzarf() {
        super(null);
        throw null;
    }
}
