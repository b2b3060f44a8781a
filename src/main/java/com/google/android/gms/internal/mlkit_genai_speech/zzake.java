/*
 * Defines a message type with an int zzg, a string zzi and an Object-typed zzh. Its schema array
 * names zzajd.class, which links this type to zzajd. The default instance is created in its field
 * initializer and registered in the static block. zzc returns the default instance and zzakd is
 * the builder.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzake extends zzagg implements zzaho {
    private static volatile zzahv zze;
    private static final zzake zzb = new zzake();
    private int zzf;
    private Object zzh;
    /**
     * zzg starts at 0 and zzi at the empty string, while zzh stays null until it is set.
     */
    private int zzg = 0;
    private String zzi = "";

    static {
        zzagg.zzD(zzake.class, zzb);
    }

    private zzake() {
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
                        new Object[]{"", "", "", "", zzajd.class, zzajd.class}
                );
            case 3:
                return new zzake();
            case 4:
                return new zzakd(null);
            case 5:
                return zzb;
            case 6:
                zzahv parser = zze;
                if (parser == null) {
                    synchronized (zzake.class) {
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

    static zzake zzc() {
        return zzb;
    }
}
