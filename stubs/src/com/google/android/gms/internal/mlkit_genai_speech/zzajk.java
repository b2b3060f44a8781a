// Stand-ins for ML Kit GenAI's internal enum verifiers (of the shaded protobuf-lite runtime's
// generated code, which no registry serves) that the tree's messages name only as an object in
// their message-info arrays: X.zza (zzajz: zzajz.zza()). The tree never says which numbers
// their enums hold and never asks them anything, so each is only its one instance.
// Users: zzajk, zzajl, zzajm, zzajz: zzajo, zzajd; zzako: zzakp; zzakr: zzaks; zzala: zzanb;
// zzalb: zzalt, zzalz; zzalc, zzald: zzalz; zzaln: zzalo; zzals: zzalt; zzamd: zzame;
// zzamk: zzamj; zzamn: zzapi; zzamr: zzams; zzaok: zzaol; zzaot: zzaou; zzaoy: zzaoz;
// zzapo: zzapp; zzapt: zzapu; zzapv, zzapw, zzapy: zzapz; zzard: zzapr, zzarv.
package com.google.android.gms.internal.mlkit_genai_speech;

final class zzajk {
    static final zzajk zza = new zzajk();

    private zzajk() {
    }
}

final class zzajl {
    static final zzajl zza = new zzajl();

    private zzajl() {
    }
}

final class zzajm {
    static final zzajm zza = new zzajm();

    private zzajm() {
    }
}

final class zzako {
    static final zzako zza = new zzako();

    private zzako() {
    }
}

final class zzakr {
    static final zzakr zza = new zzakr();

    private zzakr() {
    }
}

final class zzala {
    static final zzala zza = new zzala();

    private zzala() {
    }
}

final class zzalb {
    static final zzalb zza = new zzalb();

    private zzalb() {
    }
}

final class zzalc {
    static final zzalc zza = new zzalc();

    private zzalc() {
    }
}

final class zzald {
    static final zzald zza = new zzald();

    private zzald() {
    }
}

final class zzaln {
    static final zzaln zza = new zzaln();

    private zzaln() {
    }
}

final class zzals {
    static final zzals zza = new zzals();

    private zzals() {
    }
}

final class zzamd {
    static final zzamd zza = new zzamd();

    private zzamd() {
    }
}

final class zzamk {
    static final zzamk zza = new zzamk();

    private zzamk() {
    }
}

final class zzamn {
    static final zzamn zza = new zzamn();

    private zzamn() {
    }
}

final class zzamr {
    static final zzamr zza = new zzamr();

    private zzamr() {
    }
}

final class zzaok {
    static final zzaok zza = new zzaok();

    private zzaok() {
    }
}

final class zzaot {
    static final zzaot zza = new zzaot();

    private zzaot() {
    }
}

final class zzaoy {
    static final zzaoy zza = new zzaoy();

    private zzaoy() {
    }
}

final class zzapo {
    static final zzapo zza = new zzapo();

    private zzapo() {
    }
}

final class zzapt {
    static final zzapt zza = new zzapt();

    private zzapt() {
    }
}

final class zzapv {
    static final zzapv zza = new zzapv();

    private zzapv() {
    }
}

final class zzapw {
    static final zzapw zza = new zzapw();

    private zzapw() {
    }
}

final class zzapy {
    static final zzapy zza = new zzapy();

    private zzapy() {
    }
}

final class zzard {
    static final zzard zza = new zzard();

    private zzard() {
    }
}

final class zzajz {
    private static final zzajz INSTANCE = new zzajz();

    private zzajz() {
    }

    static zzajz zza() {
        return INSTANCE;
    }
}
