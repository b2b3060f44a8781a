/*
 * Holds three floats and an int and answers zzb like the other types here. Operation 1 gives byte
 * 1, 3 calls zzA, 4 builds a new instance, 5 a zzamv, 6 the default and 7 the shared zzagb. zzamu
 * keeps a field of this type.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzamw extends zzagg implements zzaho {

    private static final zzamw zzb;
    private int zzf;
    private static volatile zzahv zze;
    private float zzg;
    private float zzh;
    private float zzi;

    private zzamw() {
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
                        new Object[]{"", "", "", ""});
            case 3:
                return new zzamw();
            case 4:
                return new zzamv(null);
            case 5:
                return zzb;
            case 6:
                // One volatile read into a local; the lock and a second check are taken only while
                // no parser exists yet.
                parser = zze;
                if (parser == null) {
                    synchronized (zzamw.class) {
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
                // Operations 2, 0, and 8 and above reach here and throw a NullPointerException.
                throw null;
        }
    }

    static zzamw zzc() {
        return zzb;
    }

    static {
        zzamw defaultInstance = new zzamw();
        zzagg.zzD(zzamw.class, defaultInstance);
        zzb = defaultInstance;
    }
}
