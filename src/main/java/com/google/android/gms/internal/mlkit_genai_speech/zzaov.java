/*
 * Seeds the superclass with zzaow's default; zzarw goes unused and the private constructor throws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaov extends zzaga implements zzaho {
    zzaov(zzarw unused) {
        super(zzaow.zzc());
    }

    // 未使用，总是抛出异常
    private zzaov() {
        super(zzaow.zzc());
        throw null;
    }
}
