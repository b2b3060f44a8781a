// Stand-ins for ML Kit GenAI's internal message types that the tree names only as a type (of the
// shaded protobuf-lite runtime's generated code, which no registry serves): fields zzaql.zzl
// (zzanj), zzapk.zzh (zzanw), zzaon.zzj (zzany), zzapk.zzj (zzaoe), zzapg.zzk and zzapp.zzl
// (zzatq), and zzaoa.class in zzaoi's message info. Nothing builds or reads them.
package com.google.android.gms.internal.mlkit_genai_speech;

final class zzanj {
}

final class zzanw {
}

final class zzany {
}

final class zzaoa {
}

final class zzaoe {
}

final class zzatq {
}
