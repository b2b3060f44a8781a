// Stand-in for ML Kit GenAI's internal message zzew (a protobuf-lite message of the shaded runtime,
// which no registry serves): built by zzeu (super(zzew.zzc())), whose zza(boolean) stores a flag
// through access$7600. That is the only field the tree shows.
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzew extends zzagg implements zzaho {
    private static final zzew zzb = new zzew();
    private static final zzahv zze = new zzagb(zzb);
    private boolean zzf;

    static {
        zzagg.zzD(zzew.class, zzb);
    }

    private zzew() {
    }

    static zzew zzc() {
        return zzb;
    }

    static void access$7600(zzew message, boolean value) {
        message.zzf = value;
    }

    // Dispatches on method: new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int method, Object value, Object extra) {
        return standInDispatch(method, zzb, zze, zzew::new, () -> new zzeu(null));
    }
}
