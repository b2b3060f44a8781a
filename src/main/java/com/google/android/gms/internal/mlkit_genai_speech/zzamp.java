/*
 * Holds six ints and a float and answers zzb by operation code. Code 1 gives byte 1 and code 3
 * feeds zzA. Codes 4 to 7 give a new instance, a zzamo, the default and the shared parser, and
 * every other code throws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzamp extends zzagg implements zzaho {

    private static final zzamp zzb;
    private int zzf;
    private static volatile zzahv zze;
    private int zzg;
    private float zzh;
    private int zzi;
    private int zzj;
    private int zzk;
    private int zzl;

    private zzamp() {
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
                        new Object[]{"", "", "", "", "", "", ""});
            case 3:
                return new zzamp();
            case 4:
                return new zzamo(null);
            case 5:
                return zzb;
            case 6:
                parser = zze;
                if (parser == null) {
                    synchronized (zzamp.class) {
                        parser = zze;
                        if (parser == null) {
                            parser =
                                    new zzagb(zzb);
                            // Written only inside the lock after the second null check, and the
                            // field is volatile, so other threads see a fully built parser.
                            zze = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    static zzamp zzc() {
        return zzb;
    }

    static {
        // zzamo's constructor reads this instance through zzc.
        zzamp defaultInstance = new zzamp();
        zzagg.zzD(zzamp.class, defaultInstance);
        zzb = defaultInstance;
    }
}
