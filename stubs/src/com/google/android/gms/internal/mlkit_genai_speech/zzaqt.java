// Stand-in for ML Kit GenAI's internal message zzaqt (a protobuf-lite message of the shaded
// runtime, which no registry serves): a field of zzapi, built by zzaqs (super(zzaqt.zzc())). The
// tree never reads its fields, so it has none.
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaqt extends zzagg implements zzaho {
    private static final zzaqt zzb = new zzaqt();
    private static final zzahv zze = new zzagb(zzb);

    static {
        zzagg.zzD(zzaqt.class, zzb);
    }

    private zzaqt() {
    }

    static zzaqt zzc() {
        return zzb;
    }

    // Dispatches on method: new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int method, Object value, Object extra) {
        return standInDispatch(method, zzb, zze, zzaqt::new, () -> new zzaqs(null));
    }
}
