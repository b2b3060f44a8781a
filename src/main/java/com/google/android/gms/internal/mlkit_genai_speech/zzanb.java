/*
 * Holds four ints and passes zzala.zza in the array for zzA at operation 3. zzana's constructor
 * takes the zzc default, so the zzana made at operation 5 is built around the same shared
 * instance, and operation 7 yields a single zzagb.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzanb extends zzagg implements zzaho {

    private static final zzanb zzb;
    private int zzf;
    private static volatile zzahv zze;
    private int zzg;
    private int zzh;
    private int zzi;

    private zzanb() {
    }

    @Override
    protected final Object zzb(final int operation, final Object firstArgument, final Object secondArgument) {
        zzahv parser;
        // Dispatches on the zero-based operation code.
        switch (operation - 1) {
            case 0:
                // Operation 1 gives the fixed byte 1.
                return Byte.valueOf((byte) 1);
            case 2:
                return zzA(zzb,
                        "",
                        new Object[]{"", "", zzala.zza, "", ""});
            case 3:
                return new zzanb();
            case 4:
                return new zzana(null);
            case 5:
                return zzb;
            case 6:
                parser = zze;
                if (parser == null) {
                    synchronized (zzanb.class) {
                        parser = zze;
                        if (parser == null) {
                            // Created at most once: a thread that loses the race finds the field
                            // already set on its second check and returns that parser.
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

    static zzanb zzc() {
        return zzb;
    }

    static {
        zzanb defaultInstance = new zzanb();
        zzagg.zzD(zzanb.class, defaultInstance);
        zzb = defaultInstance;
    }
}
