/*
 * Holds two ints and a string and answers zzb with a fresh instance, the shared default, a zzamf
 * companion or a parser. zzamf's constructor calls zzc, so it receives the default that the static
 * block registered with zzagg.zzD.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzamg extends zzagg implements zzaho {

    private static final zzamg zzb;
    private int zzf;
    private static volatile zzahv zze;
    private int zzg;
    private String zzh;

    private zzamg() {
        // Starts the string as empty rather than null, so a new instance never holds a null zzh.
        zzh = "";
    }

    @Override
    protected final Object zzb(final int operation, final Object firstArgument, final Object secondArgument) {
        zzahv parser;
        // Dispatches on the zero-based operation code.
        switch (operation - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return zzA(zzb,
                        "",
                        new Object[]{"", "", ""});
            case 3:
                return new zzamg();
            case 4:
                return new zzamf(null);
            case 5:
                return zzb;
            case 6:
                // Reads the volatile field once. Only when it is null does a thread lock the class
                // and check again, so just one zzagb is published.
                parser = zze;
                if (parser == null) {
                    synchronized (zzamg.class) {
                        parser = zze;
                        if (parser == null) {
                            parser =
                                    new zzagb(zzb);
                            zze = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    static zzamg zzc() {
        return zzb;
    }

    static {
        zzamg defaultInstance = new zzamg();
        zzagg.zzD(zzamg.class, defaultInstance);
        zzb = defaultInstance;
    }
}
