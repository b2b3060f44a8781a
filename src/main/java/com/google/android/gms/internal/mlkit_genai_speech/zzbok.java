/*
 * Holds two shared sentinels, zza and zzb, both built with Long.MIN_VALUE. Construction succeeds
 * only when it is given the exact zza instance.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzbok {
    static final zzbon zza = new zzbon("", Long.MIN_VALUE);
    static final zzbol zzb = new zzbol(Long.MIN_VALUE);

    protected zzbok(zzbon value) {
        super();
        // The check compares references, so an equal but different zzbon still throws
        // AssertionError.
        if (value != zza) {
            throw new AssertionError("nope");
        }
    }
}
