/*
 * Seeds the superclass with zzapg's default; zzarw is ignored and the private constructor throws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzapf extends zzaga implements zzaho {

    zzapf(zzarw unused) {
        super(zzapg.zzc());
    }

    // 未使用，总是抛出异常
    private zzapf(){
        super(zzapg.zzc());
        throw null;
    }
}
