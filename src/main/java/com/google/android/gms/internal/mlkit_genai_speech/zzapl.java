/*
 * Seeds the superclass with zzapm's default; zzarw is ignored and the private constructor throws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzapl extends zzaga implements zzaho {
    zzapl(zzarw unused) {
        super(zzapm.zzc());
    }

    // 未使用，总是抛出异常
    private  zzapl(){
        super(zzapm.zzc());
        throw null;
    }
}
