// Stand-in for ML Kit GenAI's internal message zzata (a protobuf-lite message of the shaded runtime,
// which no registry serves): built by zzasz (super(zzata.zzc())). The tree never reads its fields, so
// it has none.
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzata extends zzagg implements zzaho {
    private static final zzata zzb = new zzata();
    private static final zzahv zze = new zzagb(zzb);

    static {
        zzagg.zzD(zzata.class, zzb);
    }

    private zzata() {
    }

    static zzata zzc() {
        return zzb;
    }

    // Dispatches on method: new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int method, Object value, Object extra) {
        return standInDispatch(method, zzb, zze, zzata::new, () -> new zzasz(null));
    }
}
