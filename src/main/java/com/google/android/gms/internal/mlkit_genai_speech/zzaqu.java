/*
 * Created by zzaqv's code 5, it passes zzaqv.zzc()'s shared default instance to zzaga.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaqu extends zzaga implements zzaho {

    zzaqu(zzarw unused) {
        super(zzaqv.zzc());
    }

    // Never used; construction always fails.
    private zzaqu() {
        super(null);
        throw null;
    }
}
