// Stand-ins for objects that ML Kit GenAI's internal generated code (the shaded protobuf-lite
// runtime, which no registry serves) places in the tree's message-info arrays: enum verifiers X.zza
// (zzai: zzak; zzat, zzau, zzav: zzax; zzasm: zzare, zzarr; zzarq: zzarr; zzasa: zzarz, zzasi;
// zzary: zzarz; zzash: zzasi; zzeb, zzec, zzed: zzee; zzdv: zzei) and X.zza() (zzajx: zzbw, zzbz,
// zzcc, zzcf; zzasl: zzdo), and zzasc.zza, the default entry of zzasd's map field. The tree never
// says which enums or entry types they stand for and never asks them anything, so each is only its
// one instance.
package com.google.android.gms.internal.mlkit_genai_speech;

final class zzai {
    static final zzai zza = new zzai();

    private zzai() {
    }
}

final class zzat {
    static final zzat zza = new zzat();

    private zzat() {
    }
}

final class zzau {
    static final zzau zza = new zzau();

    private zzau() {
    }
}

final class zzav {
    static final zzav zza = new zzav();

    private zzav() {
    }
}

final class zzasm {
    static final zzasm zza = new zzasm();

    private zzasm() {
    }
}

final class zzarq {
    static final zzarq zza = new zzarq();

    private zzarq() {
    }
}

final class zzasa {
    static final zzasa zza = new zzasa();

    private zzasa() {
    }
}

final class zzary {
    static final zzary zza = new zzary();

    private zzary() {
    }
}

final class zzash {
    static final zzash zza = new zzash();

    private zzash() {
    }
}

final class zzeb {
    static final zzeb zza = new zzeb();

    private zzeb() {
    }
}

final class zzec {
    static final zzec zza = new zzec();

    private zzec() {
    }
}

final class zzed {
    static final zzed zza = new zzed();

    private zzed() {
    }
}

final class zzdv {
    static final zzdv zza = new zzdv();

    private zzdv() {
    }
}

final class zzasc {
    static final zzasc zza = new zzasc();

    private zzasc() {
    }
}

final class zzajx {
    private static final zzajx INSTANCE = new zzajx();

    private zzajx() {
    }

    static zzajx zza() {
        return INSTANCE;
    }
}

final class zzasl {
    private static final zzasl INSTANCE = new zzasl();

    private zzasl() {
    }

    static zzasl zza() {
        return INSTANCE;
    }
}
