// Stand-in for ML Kit GenAI's internal message zzaqz (a protobuf-lite message of the shaded
// runtime, which no registry serves): an extendable message named in zzare's message info, built by
// zzaqy (super(zzaqz.zzc())). The tree never reads its fields, so it has none.
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaqz extends zzagd implements zzaho {
    private static final zzaqz zzb = new zzaqz();
    private static final zzahv zze = new zzagb(zzb);

    static {
        zzagg.zzD(zzaqz.class, zzb);
    }

    private zzaqz() {
    }

    static zzaqz zzc() {
        return zzb;
    }

    // Dispatches on method: new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int method, Object value, Object extra) {
        return standInDispatch(method, zzb, zze, zzaqz::new, () -> new zzaqy(null));
    }
}
