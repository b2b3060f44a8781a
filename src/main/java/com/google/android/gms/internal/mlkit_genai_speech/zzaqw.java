/*
 * Created by zzaqx's code 5, it passes zzaqx.zzc()'s default instance to its zzagc superclass.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaqw extends zzagc implements zzaho {

    zzaqw(zzarw unused) {
        super(zzaqx.zzc());
    }

    // Never used; construction always fails.
    private zzaqw() {
        super(null);
        throw null;
    }
}
