/*
 * Seeds the superclass with zzape's default; zzarw is ignored and the private constructor always
 * throws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzapc extends zzaga implements  zzaho{
    zzapc(zzarw unused) {
        super(zzape.zzc());
    }

    // 未使用，总是抛出异常
    private zzapc(){
        super(zzape.zzc());
        throw null;
    }


}
