// Stand-in for ML Kit GenAI's internal builder zzah (of the shaded protobuf-lite runtime's generated
// code, which no registry serves): the builder of zzak, which makes it with new zzah(null). The tree
// shows no marker type for it, so it takes any; it sets no fields, since the tree calls none.
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzah extends zzaga implements zzaho {
    zzah(Object marker) {
        super(zzak.zza());
    }
}
