// Stand-ins for the marker types of ML Kit GenAI's internal generated code (the shaded protobuf-lite
// runtime, which no registry serves) that the tree's builders take in their package-private
// constructors, always passed null by their message's dispatch. Users: zzam: zzal; zzaw: zzas;
// zzz: zzw; zzk: zzc; zzasj: zzarx, zzasb, zzase, zzasg; zzatk: zzasn, zzasp, zzasq, zzass, zzasu,
// zzasw, zzasz; zzbs: zzbr; zzbv: zzbu; zzby: zzbx; zzcb: zzca; zzcg: zzcd, zzce; zzdq: zzdm, zzdn;
// zzep: zzdu, zzdw, zzdy, zzea, zzef, zzeh, zzej; zzes: zzer; zzev: zzeu. They have no members.
package com.google.android.gms.internal.mlkit_genai_speech;

final class zzep {
    private zzep() {
    }
}

final class zzam {
    private zzam() {
    }
}

final class zzaw {
    private zzaw() {
    }
}

final class zzz {
    private zzz() {
    }
}

final class zzk {
    private zzk() {
    }
}

final class zzasj {
    private zzasj() {
    }
}

final class zzatk {
    private zzatk() {
    }
}

final class zzbs {
    private zzbs() {
    }
}

final class zzbv {
    private zzbv() {
    }
}

final class zzby {
    private zzby() {
    }
}

final class zzcb {
    private zzcb() {
    }
}

final class zzcg {
    private zzcg() {
    }
}

final class zzdq {
    private zzdq() {
    }
}

final class zzes {
    private zzes() {
    }
}

final class zzev {
    private zzev() {
    }
}
