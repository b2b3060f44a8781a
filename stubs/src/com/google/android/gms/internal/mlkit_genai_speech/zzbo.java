// Stand-in for ML Kit GenAI's internal builder zzbo (of the shaded protobuf-lite runtime's generated
// code, which no registry serves): the builder of zzbq, which makes it with new zzbo(null). The tree
// shows no marker type for it, so it takes any; it sets no fields, since the tree calls none.
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzbo extends zzaga implements zzaho {
    zzbo(Object marker) {
        super(zzbq.zza());
    }
}
