// Stand-in for ML Kit GenAI's internal message zzapb (a protobuf-lite message of the shaded
// runtime, which no registry serves): an extendable message named in zzare's message info, built by
// zzapa (super(zzapb.zzc())). The tree never reads its fields, so it has none.
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzapb extends zzagd implements zzaho {
    private static final zzapb zzb = new zzapb();
    private static final zzahv zze = new zzagb(zzb);

    static {
        zzagg.zzD(zzapb.class, zzb);
    }

    private zzapb() {
    }

    static zzapb zzc() {
        return zzb;
    }

    // Dispatches on method: new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int method, Object value, Object extra) {
        return standInDispatch(method, zzb, zze, zzapb::new, () -> new zzapa(null));
    }
}
