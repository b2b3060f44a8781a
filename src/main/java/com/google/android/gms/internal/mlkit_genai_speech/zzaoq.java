/*
 * Seeds the superclass with zzaor's default; zzarw is discarded and the private constructor always
 * throws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaoq extends zzaga implements zzaho {
    zzaoq(zzarw unused) {
        super(zzaor.zzc());
    }

    // 未使用，总是抛出异常
    private zzaoq() {
        super(zzaor.zzc());
        throw null;
    }
}
