// Stand-in for ML Kit GenAI's internal message zzanr (a protobuf-lite message of the shaded runtime,
// which no registry serves): a field of zzari, whose zzc() falls back to zzanr.zze(). The tree never
// reads its fields, so it has none.
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzanr extends zzagg implements zzaho {
    private static final zzanr zzb = new zzanr();
    private static final zzahv zze = new zzagb(zzb);

    static {
        zzagg.zzD(zzanr.class, zzb);
    }

    private zzanr() {
    }

    static zzanr zze() {
        return zzb;
    }

    // Dispatches on method: new instance, default instance, parser (the tree names no builder of it).
    @Override
    protected final Object zzb(int method, Object value, Object extra) {
        return standInDispatch(method, zzb, zze, zzanr::new, null);
    }
}
