/*
 * Defines a message type with a zzafd field, a zzaks sub-message, a long and two ints. The default
 * instance is created in its field initializer and registered in the static block. zzakn is the
 * builder; it takes a zzakt marker, as zzakq does for zzaks. The schema array refers to zzako.zza,
 * and zzc returns the default instance.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzakp extends zzagg implements zzaho {
    private static final zzakp zzb = new zzakp();
    private static volatile zzahv zze;
    private int zzf;
    private zzafd zzg;
    private zzaks zzh;
    private long zzi;
    private int zzj;
    private int zzk;

    static {
        zzagg.zzD(zzakp.class, zzb);
    }

    private zzakp() {
        // zzg starts at zzafd.zza rather than null, so the default instance holds that value too.
        this.zzg = zzafd.zza;
    }

    // Dispatches on method: init state, schema info, new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int method, Object value, Object extra) {
        switch (method - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return zzA(
                        zzb,
                        "",
                        new Object[]{
                                "", "", "",
                                "", "", zzako.zza,
                                "",
                        }
                );
            case 3:
                return new zzakp();
            case 4:
                return new zzakn(null);
            case 5:
                return zzb;
            case 6:
                zzahv parser = zze;
                if (parser == null) {
                    synchronized (zzakp.class) {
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

    static zzakp zzc() {
        return zzb;
    }
}
