// Stand-ins for types of ML Kit GenAI's internal generated code (the shaded protobuf-lite runtime,
// which no registry serves) that the tree names only as a type: the type of a message field
// (zzfa: zzak; zzdc, zzatj: zzan; zzaog, zzant: zzari), a oneof case class in a message-info array
// (zzdf, zzdh: zzdr; zzfx, zzfg: zzcc; zzfu, zzfj: zzcf) or a value that a builder stores
// (zzdj: zzdr.access$7600; zzv: zzca.zza / zzcc, also a oneof case; zzy: zzw.zza / zzaa). The tree
// never makes one nor reads one, so each is an empty class.
package com.google.android.gms.internal.mlkit_genai_speech;

final class zzfa {
}

final class zzdc {
}

final class zzatj {
}

final class zzaog {
}

final class zzant {
}

final class zzdf {
}

final class zzdh {
}

final class zzdj {
}

final class zzfx {
}

final class zzfg {
}

final class zzfu {
}

final class zzfj {
}

final class zzv {
}

final class zzy {
}
