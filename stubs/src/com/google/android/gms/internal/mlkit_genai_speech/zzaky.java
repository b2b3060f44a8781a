// Stand-in for ML Kit GenAI's internal message zzaky (a protobuf-lite message of the shaded
// runtime, which no registry serves): a field of zzaqh and zzare, built by zzakv
// (super(zzaky.zzc())). The tree never reads its fields, so it has none.
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaky extends zzagg implements zzaho {
    private static final zzaky zzb = new zzaky();
    private static final zzahv zze = new zzagb(zzb);

    static {
        zzagg.zzD(zzaky.class, zzb);
    }

    private zzaky() {
    }

    static zzaky zzc() {
        return zzb;
    }

    // Dispatches on method: new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int method, Object value, Object extra) {
        return standInDispatch(method, zzb, zze, zzaky::new, () -> new zzakv(null));
    }
}
