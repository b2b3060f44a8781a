// Stand-in for ML Kit GenAI's internal message zzane (a protobuf-lite message of the shaded
// runtime, which no registry serves): built by zzamz (super(zzane.zzc())). The tree never reads its
// fields, so it has none.
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzane extends zzagg implements zzaho {
    private static final zzane zzb = new zzane();
    private static final zzahv zze = new zzagb(zzb);

    static {
        zzagg.zzD(zzane.class, zzb);
    }

    private zzane() {
    }

    static zzane zzc() {
        return zzb;
    }

    // Dispatches on method: new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int method, Object value, Object extra) {
        return standInDispatch(method, zzb, zze, zzane::new, () -> new zzamz(null));
    }
}
