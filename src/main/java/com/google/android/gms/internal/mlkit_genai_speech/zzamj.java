/*
 * Holds two ints and a long and exposes them only through zzb, where operation 3 passes the
 * default instance and an array naming zzamk.zza to zzA. The zzami companion built at operation 5
 * takes its base instance from zzc, and operation 7 shares one lazily made zzagb among all
 * callers.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzamj extends zzagg implements zzaho {

    private static final zzamj zzb;
    private int zzf;
    private static volatile zzahv zze;
    private int zzg;
    private long zzh;

    private zzamj() {
    }

    @Override
    protected final Object zzb(final int operation, final Object firstArgument, final Object secondArgument) {
        zzahv parser;
        // Dispatches on the zero-based operation code.
        switch (operation - 1) {
            case 0:
                // Operation 1 always answers with the byte 1.
                return Byte.valueOf((byte) 1);
            case 2:
                return zzA(zzb,
                        "",
                        new Object[]{"", "", zzamk.zza, ""});
            case 3:
                return new zzamj();
            case 4:
                return new zzami(null);
            case 5:
                return zzb;
            case 6:
                parser = zze;
                if (parser == null) {
                    synchronized (zzamj.class) {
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
                // Reached by any operation with no case, such as 2 or 8; throw null raises a
                // NullPointerException.
                throw null;
        }
    }

    static zzamj zzc() {
        return zzb;
    }

    static {
        zzamj defaultInstance = new zzamj();
        zzagg.zzD(zzamj.class, defaultInstance);
        zzb = defaultInstance;
    }
}
