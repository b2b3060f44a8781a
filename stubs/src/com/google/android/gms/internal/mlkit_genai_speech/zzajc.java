// Stand-in for ML Kit GenAI's internal builder zzajc (of the shaded protobuf-lite runtime's
// generated code, which no registry serves): the builder of zzajd, which makes it with
// new zzajc(null). It takes the marker zzajj like its neighbours zzajf and zzajh.
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzajc extends zzaga implements zzaho {
    zzajc(zzajj marker) {
        super(zzajd.zzc());
    }
}
