// Stand-in for ML Kit GenAI's internal message zzarm (a protobuf-lite message of the shaded
// runtime, which no registry serves): a field of zzapi, zzaql and zzari, built by zzarj
// (super(zzarm.zzc())). The tree never reads its fields, so it has none.
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzarm extends zzagg implements zzaho {
    private static final zzarm zzb = new zzarm();
    private static final zzahv zze = new zzagb(zzb);

    static {
        zzagg.zzD(zzarm.class, zzb);
    }

    private zzarm() {
    }

    static zzarm zzc() {
        return zzb;
    }

    // Dispatches on method: new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int method, Object value, Object extra) {
        return standInDispatch(method, zzb, zze, zzarm::new, () -> new zzarj(null));
    }
}
