// Stand-in for ML Kit GenAI's internal message zzaji (a protobuf-lite message of the shaded
// runtime, which no registry serves): a field of zzajo, built by zzajh (super(zzaji.zzc())). The
// tree never reads its fields, so it has none.
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaji extends zzagg implements zzaho {
    private static final zzaji zzb = new zzaji();
    private static final zzahv zze = new zzagb(zzb);

    static {
        zzagg.zzD(zzaji.class, zzb);
    }

    private zzaji() {
    }

    static zzaji zzc() {
        return zzb;
    }

    // Dispatches on method: new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int method, Object value, Object extra) {
        return standInDispatch(method, zzb, zze, zzaji::new, () -> new zzajh(null));
    }
}
