/*
 * Holds an Object, an int starting at 0 and a byte zzi starting at 2, extending zzagd. Code 1
 * reports zzi, and any code not listed overwrites it. The default instance backs zzc, code 6, code
 * 5's zzaqw and code 7's zzagb parser. Code 3 also passes zzaqv.class to zzA.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaqx extends zzagd implements zzaho {
    private static volatile zzahv zzf;
    private static final zzaqx zze = new zzaqx();
    private Object zzh;
    private int zzg = 0;
    private byte zzi = 2;

    static {
        zzagg.zzD(zzaqx.class, zze);
    }

    private zzaqx() {
    }

    // Generated-message operations selected by code.
    @Override
    protected final Object zzb(int methodToInvoke, Object arg1, Object arg2) {
        switch (methodToInvoke - 1) {
            case 0:
                return zzi;
            case 2:
                return zzA(zze, "", new Object[]{"", "", zzaqv.class});
            case 3:
                return new zzaqx();
            case 4:
                return new zzaqw(null);
            case 5:
                return zze;
            case 6:
                zzahv parser = zzf;
                if (parser == null) {
                    synchronized (zzaqx.class) {
                        parser = zzf;
                        if (parser == null) {
                            parser = new zzagb(zze);
                            zzf = parser;
                        }
                    }
                }
                return parser;
            default:
                // Example: zzb(2, null, null) sets zzi to 0, so a later zzb(1, ...) on the same
                // instance returns 0. A non-null arg1 gives 1, and the call returns null rather
                // than throwing.
                zzi = arg1 == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }

    static zzaqx zzc() {
        return zze;
    }
}
