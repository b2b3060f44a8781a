// Stand-ins for ML Kit GenAI's internal builder markers (of the shaded protobuf-lite runtime's
// generated code, which no registry serves): the parameter types of package-private builder
// constructors, always passed null. zzajj: zzajf, zzajh, zzajc; zzajp: zzajn; zzajs: zzajq;
// zzajv: zzajt; zzakc: zzaka; zzakh: zzakd, zzakf; zzakk: zzaki; zzakt: zzakn, zzakq;
// zzakz: zzakv; zzamm: zzale..zzami. They have no members. (zzarw is in its own file.)
package com.google.android.gms.internal.mlkit_genai_speech;

final class zzajj {
    private zzajj() {
    }
}

final class zzajp {
    private zzajp() {
    }
}

final class zzajs {
    private zzajs() {
    }
}

final class zzajv {
    private zzajv() {
    }
}

final class zzakc {
    private zzakc() {
    }
}

final class zzakh {
    private zzakh() {
    }
}

final class zzakk {
    private zzakk() {
    }
}

final class zzakt {
    private zzakt() {
    }
}

final class zzakz {
    private zzakz() {
    }
}

final class zzamm {
    private zzamm() {
    }
}
