/*
 * Seeds the superclass with zzaol's default; the private constructor always throws
 * NullPointerException.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaoj extends zzaga implements zzaho {
    zzaoj(zzarw unused) {
        super(zzaol.zzc());
    }

    // 未使用，总是抛出异常
    private zzaoj() {
        super(zzaol.zzc());
        throw null;
    }
}
