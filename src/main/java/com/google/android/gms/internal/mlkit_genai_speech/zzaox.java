/*
 * Seeds the superclass with zzaoz's default; the zzarw argument is unused and the private
 * constructor throws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaox extends zzaga implements zzaho {
    zzaox(zzarw unused) {
        super(zzaoz.zzc());
    }

    // 未使用，总是抛出异常
    private zzaox(){
        super(zzaoz.zzc());
        throw null;
    }
}
