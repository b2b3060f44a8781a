/*
 * Builder for zzajo, seeded from zzajo.zzc(); the private constructor always throws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzajn extends zzaga implements zzaho {
    zzajn(zzajp marker) {
        super(zzajo.zzc());
    }

    private zzajn() {
        super(null);
        throw null;
    }
}
