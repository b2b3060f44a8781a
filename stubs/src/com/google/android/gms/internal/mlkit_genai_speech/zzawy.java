// Stand-ins for zzawy, the 32-bit value whose size zzawz reports as a fixed 5 (a tag byte and four
// value bytes), and zzayx, the size and initialization check that zzawz implements for it.
package com.google.android.gms.internal.mlkit_genai_speech;

/** A fixed 32-bit value. */
final class zzawy {
    private final int bits;

    zzawy(int bits) {
        this.bits = bits;
    }

    int zzb() {
        return bits;
    }

    /** The same bits read as a float. */
    float zze() {
        return Float.intBitsToFloat(bits);
    }
}

/** The written size of a value and whether it is complete. */
interface zzayx {
    int zza(Object message);

    boolean zzb(Object message);
}
