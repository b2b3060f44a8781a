/*
 * Holds three ints. The single default instance is created at class load, handed to zzagg.zzD and
 * returned by zzc and code 6. Code 5 wraps it in a zzarp, and code 7 returns a zzagb parser built
 * over it on first use.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzarr extends zzagg implements zzaho {
    private static volatile zzahv zze;
    private static final zzarr zzb = new zzarr();
    private int zzf;
    private int zzg;
    private int zzh;

    static {
        zzagg.zzD(zzarr.class, zzb);
    }

    private zzarr() {
    }

    // Generated-message operations selected by code.
    @Override
    protected final Object zzb(int methodToInvoke, Object arg1, Object arg2) {
        // Code 3 passes zzarq.zza and zzasm.zza in the array for zzA. Code 2 and unlisted codes
        // throw NullPointerException.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return zzA(zzb, "", new Object[]{"", "", zzarq.zza, "", zzasm.zza});
            case 3:
                return new zzarr();
            case 4:
                return new zzarp(null);
            case 5:
                return zzb;
            case 6:
                zzahv parser = zze;
                if (parser == null) {
                    synchronized (zzarr.class) {
                        parser = zze;
                        if (parser == null) {
                            parser = new zzagb(zzb);
                            zze = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    static zzarr zzc() {
        return zzb;
    }
}
