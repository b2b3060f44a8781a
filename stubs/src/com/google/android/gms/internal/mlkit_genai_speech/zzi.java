// Stand-in for ML Kit GenAI's internal message zzi (a protobuf-lite message of the shaded runtime,
// which no registry serves): built by zzc (super(zzi.zza())). The tree never reads its fields, so it
// has none.
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzi extends zzagg implements zzaho {
    private static final zzi zzb = new zzi();
    private static final zzahv zze = new zzagb(zzb);

    static {
        zzagg.zzD(zzi.class, zzb);
    }

    private zzi() {
    }

    static zzi zza() {
        return zzb;
    }

    // Dispatches on method: new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int method, Object value, Object extra) {
        return standInDispatch(method, zzb, zze, zzi::new, () -> new zzc(null));
    }
}
