/*
 * Extends zzagc around zzaou's default; the zzarw argument is ignored and the private constructor
 * throws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaos extends zzagc implements zzaho {
    zzaos(zzarw unused) {
        super(zzaou.zzc());
    }

    // 未使用，总是抛出异常
    private zzaos() {
        super(zzaou.zzc());
        throw null;
    }
}
