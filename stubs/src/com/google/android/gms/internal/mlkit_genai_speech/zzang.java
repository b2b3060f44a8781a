// Stand-in for ML Kit GenAI's internal message zzang (a protobuf-lite message of the shaded
// runtime, which no registry serves): a field of zzamy, built by zzanf (super(zzang.zzc())). The
// tree never reads its fields, so it has none.
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzang extends zzagg implements zzaho {
    private static final zzang zzb = new zzang();
    private static final zzahv zze = new zzagb(zzb);

    static {
        zzagg.zzD(zzang.class, zzb);
    }

    private zzang() {
    }

    static zzang zzc() {
        return zzb;
    }

    // Dispatches on method: new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int method, Object value, Object extra) {
        return standInDispatch(method, zzb, zze, zzang::new, () -> new zzanf(null));
    }
}
