/*
 * Holds two booleans, a zzang, three zzagl fields, two ints and a float, and hands the default
 * instance to zzA for operation 3. Operation 5 returns a zzamx, whose constructor takes its base
 * from zzc, and operation 7 returns a parser that is built once and then shared. The default
 * itself is created only in the static block.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzamy extends zzagg implements zzaho {

    private static final zzamy zzb;
    private int zzf;
    private static volatile zzahv zze;
    private boolean zzg;
    private boolean zzh;
    private zzang zzi;
    /**
     * Each of the three zzagl fields gets its own zzu() call when an instance is built.
     */
    private zzagl zzj = zzu();
    private int zzm;
    private float zzn;
    private zzagl zzk = zzu();
    private zzagl zzl = zzu();

    private zzamy() {
    }

    @Override
    protected final Object zzb(final int operation, final Object firstArgument, final Object secondArgument) {
        zzahv parser;
        // Dispatches on the zero-based operation code.
        switch (operation - 1) {
            // Operation 1 answers with the fixed byte 1.
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return zzA(zzb,
                        "",
                        new Object[]{"", "", "", "", "", "", "", "", ""});
            case 3:
                return new zzamy();
            case 4:
                return new zzamx(null);
            case 5:
                return zzb;
            case 6:
                parser = zze;
                if (parser == null) {
                    synchronized (zzamy.class) {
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

    static zzamy zzc() {
        return zzb;
    }

    static {
        zzamy defaultInstance = new zzamy();
        zzagg.zzD(zzamy.class, defaultInstance);
        zzb = defaultInstance;
    }
}
