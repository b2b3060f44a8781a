/*
 * Seeds the superclass with zzaop's default; the zzarw parameter is unused and the private
 * constructor throws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaoo extends zzaga implements zzaho {
    zzaoo(zzarw unused) {
        super(zzaop.zzc());
    }

    // 未使用，总是抛出异常
    private zzaoo() {
        super(zzaop.zzc());
        throw null;
    }
}
