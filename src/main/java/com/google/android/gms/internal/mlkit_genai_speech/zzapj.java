/*
 * Seeds the superclass with zzapk's default; zzarw is ignored and the private constructor throws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzapj extends zzaga implements zzaho {
    zzapj(zzarw unused) {
        super(zzapk.zzc());
    }

    // 未使用，总是抛出异常
    private zzapj(){
        super(zzapk.zzc());
        throw null;
    }
}
