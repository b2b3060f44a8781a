/*
 * Holds a zzago from zzx() and a byte zzg, starting at 2, that code 1 returns. The default
 * instance made at load is returned by zzc and code 6, and code 5 wraps it in a zzarn. Code 3
 * passes it with zzapr.class to zzA, and code 7 yields one shared zzagb parser.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaro extends zzagg implements zzaho {
    private static volatile zzahv zze;
    private static final zzaro zzb = new zzaro();
    private byte zzg = 2;
    private zzago zzf = zzx();

    static {
        zzagg.zzD(zzaro.class, zzb);
    }

    private zzaro() {
    }

    // Generated-message operations selected by code.
    @Override
    protected final Object zzb(int methodToInvoke, Object arg1, Object arg2) {
        switch (methodToInvoke - 1) {
            case 0:
                return zzg;
            case 2:
                return zzA(zzb, "", new Object[]{"", zzapr.class});
            case 3:
                return new zzaro();
            case 4:
                return new zzarn(null);
            case 5:
                return zzb;
            case 6:
                zzahv parser = zze;
                if (parser == null) {
                    synchronized (zzaro.class) {
                        parser = zze;
                        if (parser == null) {
                            parser = new zzagb(zzb);
                            zze = parser;
                        }
                    }
                }
                return parser;
            default:
                // Example: zzb(2, null, null) makes code 1 return 0 afterwards, while a non-null
                // arg1 makes it return 1. The call returns null instead of throwing.
                zzg = arg1 == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }

    static zzaro zzc() {
        return zzb;
    }
}
