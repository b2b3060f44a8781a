/*
 * Holds an int, a boolean, a float, another int and a zzagm obtained from zzv() for each instance.
 * Its single default instance, made at class load and passed to zzagg.zzD, is returned by zzc and
 * code 6. Code 5 wraps it in a zzarf and code 7 builds a zzagb parser over it once.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzarg extends zzagg implements zzaho {
    private static volatile zzahv zze;
    private static final zzarg zzb = new zzarg();
    private int zzf;
    private boolean zzg;
    private float zzh;
    private int zzi;
    private zzagm zzj = zzv();

    static {
        zzagg.zzD(zzarg.class, zzb);
    }

    private zzarg() {
    }

    // Generated-message operations selected by code.
    @Override
    protected final Object zzb(int methodToInvoke, Object arg1, Object arg2) {
        // Code 1 always yields 1, and code 2 or any unlisted code throws NullPointerException.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return zzA(zzb, "", new Object[]{"", "", "", "", ""});
            case 3:
                return new zzarg();
            case 4:
                return new zzarf(null);
            case 5:
                return zzb;
            case 6:
                zzahv parser = zze;
                if (parser == null) {
                    synchronized (zzarg.class) {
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

    static zzarg zzc() {
        return zzb;
    }
}
