/*
 * Defines a message type that mixes ints, floats, booleans, a zzaji sub-message, an Object-typed
 * zzh and a zzagm field. The constructor gives several fields non-zero starting values, and the
 * default instance carries those values too. The default instance is created in its field
 * initializer and registered with zzagg in the static block. zzb answers runtime requests by
 * method number, with zzajn as the builder.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzajo extends zzagg implements zzaho {

    /**
     * Created in the field initializer, which runs before the static block below because static
     * initializers run in textual order, so zzD receives a built instance.
     */
    private static final zzajo zzb = new zzajo();
    private static volatile zzahv zze;
    private int zzf;
    private Object zzh;
    private zzaji zzi;
    private int zzk;
    private int zzl;
    private boolean zzm;
    private boolean zzs;
    private float zzt;
    private boolean zzu;
    private float zzv;
    private boolean zzw;
    private int zzg;
    private zzagm zzj;
    private float zzn;
    private boolean zzo;
    private boolean zzp;
    private int zzq;
    private int zzr;

    static {
        zzagg.zzD(zzajo.class, zzb);
    }

    private zzajo() {
        this.zzg = 0;
        // zzj starts as whatever zzagg.zzv() returns, not null.
        this.zzj = zzagg.zzv();
        // zzn is 1.0f, zzo and zzp are true, and zzq and zzr are 1; fields this constructor leaves
        // alone keep Java defaults (0, false, null).
        this.zzn = 1.0f;
        this.zzo = true;
        this.zzp = true;
        this.zzq = 1;
        this.zzr = 1;
    }

    // Dispatches on method: init state, schema info, new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int method, Object value, Object extra) {
        switch (method - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                // The only entries that are not empty strings are zzajk.zza, which appears three
                // times, zzajm.zza and zzajl.zza.
                return zzA(
                        zzb,
                        "",
                        new Object[]{
                                "", "", "",
                                "", "", zzajk.zza,
                                "", "", "",
                                "", zzajk.zza, "",
                                zzajm.zza, "",
                                zzajl.zza, "", "",
                                "", "", zzajk.zza,
                                "", "", "",
                        }
                );
            case 3:
                return new zzajo();
            case 4:
                return new zzajn(null);
            case 5:
                return zzb;
            case 6:
                zzahv parser = zze;
                if (parser == null) {
                    synchronized (zzajo.class) {
                        parser = zze;
                        if (parser == null) {
                            parser = new zzagb(zzb);
                            zze = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    static zzajo zzc() {
        return zzb;
    }
}
