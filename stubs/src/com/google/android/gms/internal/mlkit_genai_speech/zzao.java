// Stand-in for ML Kit GenAI's internal builder zzao (of the shaded protobuf-lite runtime's generated
// code, which no registry serves): the builder of zzar, which makes it with new zzao(null). The tree
// shows no marker type for it, so it takes any; it sets no fields, since the tree calls none.
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzao extends zzaga implements zzaho {
    zzao(Object marker) {
        super(zzar.zzc());
    }
}
