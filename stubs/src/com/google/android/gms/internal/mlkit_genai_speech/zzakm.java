// Stand-ins for enums of ML Kit GenAI's internal generated code (the shaded protobuf-lite runtime,
// which no registry serves) and the verifiers of two of them. zzakm: zzbr.zza and zzca.zzb take one
// and zzbt/zzcc store its number zza(); zzakm.zzb() is its verifier in their message info. zzap:
// zzar.access$7600 stores its number zza(). zzel and zzen: zzeo's getters zzd() and zze() read the
// stored numbers of its fields zzh and zzg through zzel.zza / zzen.zza (the value's position from 1,
// or 0 for a number the enum doesn't hold); zzek and zzem are those fields' verifiers in zzeo's
// message info. The tree names none of their values, so they have none; each lookup and verifier
// answers from the values the enum declares.
package com.google.android.gms.internal.mlkit_genai_speech;

import java.util.function.IntPredicate;

enum zzakm {
    ;
    private static final IntPredicate VERIFIER = number -> {
        for (zzakm value : values()) {
            if (value.number == number) return true;
        }
        return false;
    };
    private final int number;

    zzakm(int number) {
        this.number = number;
    }

    /** Its number. */
    int zza() {
        return number;
    }

    /** Whether a number is a zzakm. */
    static IntPredicate zzb() {
        return VERIFIER;
    }
}

enum zzap {
    ;
    private final int number;

    zzap(int number) {
        this.number = number;
    }

    /** Its number. */
    int zza() {
        return number;
    }
}

enum zzel {
    ;
    private final int number;

    zzel(int number) {
        this.number = number;
    }

    /** The position from 1 of the value with this number, or 0. */
    static int zza(int number) {
        for (zzel value : values()) {
            if (value.number == number) return value.ordinal() + 1;
        }
        return 0;
    }
}

enum zzen {
    ;
    private final int number;

    zzen(int number) {
        this.number = number;
    }

    /** The position from 1 of the value with this number, or 0. */
    static int zza(int number) {
        for (zzen value : values()) {
            if (value.number == number) return value.ordinal() + 1;
        }
        return 0;
    }
}

/** Whether a number is a zzel. */
final class zzek implements IntPredicate {
    static final zzek zza = new zzek();

    private zzek() {
    }

    @Override
    public boolean test(int number) {
        return zzel.zza(number) != 0;
    }
}

/** Whether a number is a zzen. */
final class zzem implements IntPredicate {
    static final zzem zza = new zzem();

    private zzem() {
    }

    @Override
    public boolean test(int number) {
        return zzen.zza(number) != 0;
    }
}
