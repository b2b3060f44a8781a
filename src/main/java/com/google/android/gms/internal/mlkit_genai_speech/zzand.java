/*
 * Holds three ints and serves them through zzb, whose array for zzA lists only strings, unlike the
 * types here that also name a zza field or a class. Operation 5 builds a zzanc on the zzc default,
 * and operation 7 returns the shared parser.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzand extends zzagg implements zzaho {

    private static final zzand zzb;
    private int zzf;
    private static volatile zzahv zze;
    private int zzg;
    private int zzh;

    private zzand() {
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
                // Apart from the static block, this is the only place a zzand is constructed,
                // since the constructor is private.
                return new zzand();
            case 4:
                return new zzanc(null);
            case 5:
                return zzb;
            case 6:
                parser = zze;
                if (parser == null) {
                    synchronized (zzand.class) {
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
                // Operation codes without a case throw a NullPointerException here.
                throw null;
        }
    }

    static zzand zzc() {
        return zzb;
    }

    static {
        zzand defaultInstance = new zzand();
        zzagg.zzD(zzand.class, defaultInstance);
        zzb = defaultInstance;
    }
}
