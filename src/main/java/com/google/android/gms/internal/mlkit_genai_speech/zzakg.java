/*
 * Defines a message type with two ints, a boolean zzi and a zzago field zzh. The schema array
 * names zzake.class, so zzakg refers to zzake and zzake refers to zzajd. The default instance is
 * made in its field initializer and registered in the static block. zzc returns the default
 * instance and zzakf is the builder.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzakg extends zzagg implements zzaho {
    private static volatile zzahv zze;
    private static final zzakg zzb = new zzakg();
    private int zzf;
    private int zzg;
    private zzago zzh;
    private boolean zzi;

    static {
        zzagg.zzD(zzakg.class, zzb);
    }

    private zzakg() {
        // zzh starts as zzagg.zzx()'s result, not null, in every instance including the default.
        this.zzh = zzagg.zzx();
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
                        new Object[]{"", "", "", zzake.class, ""}
                );
            case 3:
                return new zzakg();
            case 4:
                return new zzakf(null);
            case 5:
                return zzb;
            case 6:
                zzahv parser = zze;
                if (parser == null) {
                    synchronized (zzakg.class) {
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

    static zzakg zzc() {
        return zzb;
    }
}
