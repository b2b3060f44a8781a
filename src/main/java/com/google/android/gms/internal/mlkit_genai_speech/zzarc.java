/*
 * Created by zzare's code 5, it passes zzare.zzc()'s default instance to its zzagc superclass.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzarc extends zzagc implements zzaho {

    zzarc(zzarw unused) {
        super(zzare.zzc());
    }

    // Never used; construction always fails.
    private zzarc() {
        super(null);
        throw null;
    }
}
