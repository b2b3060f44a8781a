/*
 * Defines a message type with an int, two booleans, a zzfa sub-message and a zzago field that the
 * constructor fills from zzagg.zzx(). The default instance is made in its field initializer and
 * registered in the static block. zza() returns that default instance, zzah is the builder, and
 * the schema array refers to zzai.zza.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzak extends zzagg implements zzaho {
    private static volatile zzahv zze;
    private static final zzak zzb = new zzak();
    private int zzf;
    private boolean zzg;
    private int zzh;
    private zzfa zzj;
    private boolean zzk;
    private zzago zzi;

    static {
        zzagg.zzD(zzak.class, zzb);
    }

    private zzak() {
        // zzi starts as zzagg.zzx()'s result rather than null, in every instance including the
        // default.
        this.zzi = zzagg.zzx();
    }

    static zzak zza() {
        return zzb;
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
                        new Object[]{"", "", "", zzai.zza, "", "", ""}
                );
            case 3:
                return new zzak();
            case 4:
                // The builder here is zzah.
                return new zzah(null);
            case 5:
                return zzb;
            case 6:
                zzahv parser = zze;
                if (parser == null) {
                    synchronized (zzak.class) {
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
}
