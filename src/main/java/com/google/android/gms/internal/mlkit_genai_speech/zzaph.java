/*
 * Seeds the superclass with zzapi's default; zzarw is ignored and the private constructor throws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaph extends zzaga implements zzaho {

    zzaph(zzarw unused) {
        super(zzapi.zzc());
    }

    // 未使用，总是抛出异常
    private zzaph(){
        super(zzapi.zzc());
        throw null;
    }
}
