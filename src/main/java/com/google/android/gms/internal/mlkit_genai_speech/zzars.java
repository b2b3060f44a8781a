/*
 * Its package constructor passes the value of zzart.zzc() to the zzaga superclass constructor.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzars extends zzaga implements zzaho {

    zzars(zzarw unused) {
        super(zzart.zzc());
    }

    // Never used; construction always fails.
    private zzars() {
        super(null);
        throw null;
    }
}
