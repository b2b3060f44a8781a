/*
 * Created by zzarb's code 5, it passes zzarb.zzc()'s default instance to its zzaga superclass.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzara extends zzaga implements zzaho {

    zzara(zzarw unused) {
        super(zzarb.zzc());
    }

    // Never used; construction always fails.
    private zzara() {
        super(null);
        throw null;
    }
}
