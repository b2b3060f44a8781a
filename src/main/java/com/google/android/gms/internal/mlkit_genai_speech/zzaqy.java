/*
 * Its package constructor passes the value of zzaqz.zzc() to the zzagc superclass constructor.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaqy extends zzagc implements zzaho {

    zzaqy(zzarw unused) {
        super(zzaqz.zzc());
    }

    // Never used; construction always fails.
    private zzaqy() {
        super(null);
        throw null;
    }
}
