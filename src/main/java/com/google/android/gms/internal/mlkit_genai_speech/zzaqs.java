/*
 * Its package constructor passes the value of zzaqt.zzc() to the zzaga superclass constructor.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaqs extends zzaga implements zzaho {

    zzaqs(zzarw unused) {
        super(zzaqt.zzc());
    }

    // Never used; construction always fails.
    private zzaqs() {
        super(null);
        throw null;
    }
}
