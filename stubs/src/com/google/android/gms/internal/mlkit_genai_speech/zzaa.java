// Stand-in for ML Kit GenAI's internal message zzaa (a protobuf-lite message of the shaded runtime,
// which no registry serves): built by zzw (super(zzaa.zzc())), whose zza(zzy) stores a zzy through
// access$7600. That is the only field the tree shows.
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaa extends zzagg implements zzaho {
    private static final zzaa zzb = new zzaa();
    private static final zzahv zze = new zzagb(zzb);
    private zzy zzf;

    static {
        zzagg.zzD(zzaa.class, zzb);
    }

    private zzaa() {
    }

    static zzaa zzc() {
        return zzb;
    }

    static void access$7600(zzaa message, zzy value) {
        value.getClass();
        message.zzf = value;
    }

    // Dispatches on method: new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int method, Object value, Object extra) {
        return standInDispatch(method, zzb, zze, zzaa::new, () -> new zzw(null));
    }
}
