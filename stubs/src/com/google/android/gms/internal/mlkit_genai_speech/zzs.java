// Stand-in for ML Kit GenAI's internal message zzs (a protobuf-lite message of the shaded runtime,
// which no registry serves): a oneof value of zzcf, whose zza() falls back to zzs.zzd(). The tree
// never reads its fields, so it has none.
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzs extends zzagg implements zzaho {
    private static final zzs zzb = new zzs();
    private static final zzahv zze = new zzagb(zzb);

    static {
        zzagg.zzD(zzs.class, zzb);
    }

    private zzs() {
    }

    static zzs zzd() {
        return zzb;
    }

    // Dispatches on method: new instance, default instance, parser (the tree names no builder of it).
    @Override
    protected final Object zzb(int method, Object value, Object extra) {
        return standInDispatch(method, zzb, zze, zzs::new, null);
    }
}
