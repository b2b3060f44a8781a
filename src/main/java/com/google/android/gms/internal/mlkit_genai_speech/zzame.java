/*
 * Keeps private fields for one value type and serves them through the dispatch method zzb, which
 * returns a default instance, a new instance, a new zzamc, a shared zzagb parser or the result of
 * zzA. The static block creates the default instance and registers it with zzagg.zzD, and zzc
 * hands out that same object.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzame extends zzagg implements zzaho {

    private static final zzame zzb;
    private static volatile zzahv zze;
    private int zzf;
    private int zzg;
    private zzalz zzh;
    private zzafd zzk = zzafd.zza;
    /**
     * Reads zzk, which is initialized on the line above, so both fields start as zzafd.zza. Moving
     * this line above zzk would not compile, because it would be an illegal forward reference.
     */
    private zzafd zzl = zzk;
    private zzalo zzi;
    private zzalh zzj;

    private zzame() {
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
                        new Object[]{"", "", zzamd.zza, "", "", "", "", ""});
            case 3:
                return new zzame();
            case 4:
                return new zzamc(null);
            case 5:
                return zzb;
            case 6:
                parser = zze;
                if (parser == null) {
                    synchronized (zzame.class) {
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

    static zzame zzc() {
        return zzb;
    }

    static {
        zzame defaultInstance = new zzame();
        zzagg.zzD(zzame.class, defaultInstance);
        zzb = defaultInstance;
    }
}
