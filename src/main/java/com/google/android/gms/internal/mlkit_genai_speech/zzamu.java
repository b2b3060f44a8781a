/*
 * Holds two ints, an Object field and a zzamw, and names zzamp.class and zzams.class in the array
 * passed to zzA, which ties it to those two types. Operation 5 gives a zzamt built on the zzc
 * default, and operation 7 gives the one parser created under double-checked locking.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzamu extends zzagg implements zzaho {

    private static final zzamu zzb;
    private int zzf;
    private static volatile zzahv zze;
    private int zzg;
    /**
     * Typed as Object, so nothing here limits which reference it holds.
     */
    private Object zzh;
    private zzamw zzi;

    private zzamu() {
        // Starts zzg at 0 for every new instance, including the default.
        zzg = 0;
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
                        "", new Object[]{"", "", "", zzamp.class, zzams.class, ""});
            case 3:
                return new zzamu();
            case 4:
                return new zzamt(null);
            case 5:
                return zzb;
            case 6:
                parser = zze;
                if (parser == null) {
                    synchronized (zzamu.class) {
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

    static zzamu zzc() {
        return zzb;
    }

    static {
        zzamu defaultInstance = new zzamu();
        zzagg.zzD(zzamu.class, defaultInstance);
        zzb = defaultInstance;
    }
}
