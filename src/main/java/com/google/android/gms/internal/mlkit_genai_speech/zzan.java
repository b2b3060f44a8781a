/*
 * Unlike the other types here, keeps a byte zzj that operation 1 reports instead of a fixed 1, and
 * lets every uncovered operation code set that byte rather than throw. Other codes return a new
 * instance, a zzal, the default, or a lazily made parser.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzan extends zzagg implements zzaho {

    private static final zzan zzb;
    private int zzf;
    private zzdc zzi;
    private static volatile zzahv zze;
    private zzatj zzg;
    private zzago zzh = zzagg.zzx();
    /**
     * Starts at 2, a value distinct from the 0 or 1 that the default branch can store.
     */
    private byte zzj = 2;

    private zzan() {
    }

    @Override
    protected final Object zzb(final int operation, final Object firstArgument, final Object secondArgument) {
        zzahv parser;
        // Dispatches on the zero-based operation code.
        switch (operation - 1) {
            case 0:
                return Byte.valueOf(zzj);
            case 2:
                return zzA(zzb,
                        "", new Object[]{"", "", "", ""});
            case 3:
                return new zzan();
            case 4:
                return new zzal(null);
            case 5:
                return zzb;
            case 6:
                parser = zze;
                if (parser == null) {
                    synchronized (zzan.class) {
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
                // For example, operation 2 with a non-null firstArgument stores 1, while a null
                // one stores 0; the call returns null either way.
                zzj = ((byte) (firstArgument == null ? 0 : 1));
                return null;
        }
    }

    static zzan zza() {
        return zzb;
    }

    static {
        zzan defaultInstance = new zzan();
        zzagg.zzD(zzan.class, defaultInstance);
        zzb = defaultInstance;
    }
}
