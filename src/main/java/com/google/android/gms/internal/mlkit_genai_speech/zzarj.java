/*
 * Its package constructor passes the value of zzarm.zzc() to the zzaga superclass constructor.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzarj extends zzaga implements zzaho {

    zzarj(zzarw unused) {
        super(zzarm.zzc());
    }

    // Never used; construction always fails.
    private zzarj() {
        super(null);
        throw null;
    }
}
