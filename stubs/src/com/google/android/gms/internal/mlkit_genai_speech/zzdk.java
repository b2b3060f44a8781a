// Stand-in for ML Kit GenAI's internal builder zzdk (of the shaded protobuf-lite runtime's generated
// code, which no registry serves): the builder of zzdl, which makes it with new zzdk(null). The tree
// shows no marker type for it, so it takes any; it sets no fields, since the tree calls none.
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzdk extends zzaga implements zzaho {
    zzdk(Object marker) {
        super(zzdl.zza());
    }
}
