/*
 * Created by zzaqr's code 5, it passes zzaqr.zzc()'s shared default instance to zzaga.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaqq extends zzaga implements zzaho {

    zzaqq(zzarw unused) {
        super(zzaqr.zzc());
    }

    // Never used; construction always fails.
    private zzaqq() {
        super(null);
        throw null;
    }
}
