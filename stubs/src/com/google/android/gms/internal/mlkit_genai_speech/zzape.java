// Stand-in for ML Kit GenAI's internal message zzape (a protobuf-lite message of the shaded
// runtime, which no registry serves): a field of zzari, built by zzapc (super(zzape.zzc())). The
// tree never reads its fields, so it has none.
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzape extends zzagg implements zzaho {
    private static final zzape zzb = new zzape();
    private static final zzahv zze = new zzagb(zzb);

    static {
        zzagg.zzD(zzape.class, zzb);
    }

    private zzape() {
    }

    static zzape zzc() {
        return zzb;
    }

    // Dispatches on method: new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int method, Object value, Object extra) {
        return standInDispatch(method, zzb, zze, zzape::new, () -> new zzapc(null));
    }
}
