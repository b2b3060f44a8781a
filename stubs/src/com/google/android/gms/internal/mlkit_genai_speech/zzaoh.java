// Stand-in for ML Kit GenAI's internal builder zzaoh (of the shaded protobuf-lite runtime's
// generated code, which no registry serves): the builder of zzaoi, which makes it with
// new zzaoh(null). It takes the marker zzarw like its neighbours zzaoj and zzaom.
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaoh extends zzaga implements zzaho {
    zzaoh(zzarw marker) {
        super(zzaoi.zzc());
    }
}
