/*
 * Seeds the superclass with zzaon's default; zzarw is ignored and the private constructor throws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaom extends zzaga implements zzaho {
    zzaom(zzarw unused) {
        super(zzaon.zzc());
    }

    // 未使用，总是抛出异常
    private zzaom() {
        super(zzaon.zzc());
        throw null;
    }
}
