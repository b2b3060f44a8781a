/*
 * Extends zzagc around zzapb's default; zzarw is ignored and the private constructor throws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzapa extends zzagc implements zzaho {
    zzapa(zzarw unused) {
        super(zzapb.zzc());
    }

    // 未使用，总是抛出异常
    private zzapa(){
        super(zzapb.zzc());
        throw null;
    }
}
