/*
 * Defines a message type with an int zzf and one string zzg that starts empty. The static block
 * creates the default instance, stores it in zzb and registers it with zzagg. zzb answers runtime
 * requests by method number, and zzc hands the default instance to the builder zzaka.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzakb extends zzagg implements zzaho {

    private static final zzakb zzb;
    private static volatile zzahv zze;
    private int zzf;
    private String zzg;

    static {
        zzakb defaultInstance = new zzakb();
        zzb = defaultInstance;
        zzagg.zzD(zzakb.class, defaultInstance);
    }

    private zzakb() {
        // Set in the constructor rather than left null, so the default instance also holds an
        // empty string here.
        this.zzg = "";
    }

    // Dispatches on method: init state, schema info, new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int method, Object value, Object extra) {
        switch (method - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                // Two empty entries, fewer than the larger messages in this package pass.
                return zzA(zzb, "", new Object[]{"", ""});
            case 3:
                return new zzakb();
            case 4:
                return new zzaka(null);
            case 5:
                return zzb;
            case 6:
                zzahv parser = zze;
                if (parser == null) {
                    synchronized (zzakb.class) {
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

    static zzakb zzc() {
        return zzb;
    }
}
