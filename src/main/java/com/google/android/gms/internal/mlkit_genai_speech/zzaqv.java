/*
 * Stores an int and a string that starts empty. One default instance is made when the class loads
 * and handed to zzagg.zzD. That instance is what zzc and code 6 return, what code 5's zzaqu wraps
 * and what code 7's cached zzagb parser is built over.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaqv extends zzagg implements zzaho {
    private static volatile zzahv zze;
    private static final zzaqv zzb = new zzaqv();
    private int zzf;
    private String zzg = "";

    static {
        zzagg.zzD(zzaqv.class, zzb);
    }

    private zzaqv() {
    }

    // Generated-message operations selected by code.
    @Override
    protected final Object zzb(int methodToInvoke, Object arg1, Object arg2) {
        // The switch subtracts 1 from the code, so code 1 returns 1 and code 3 passes the default
        // instance and a two-element array to zzA.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return zzA(zzb, "", new Object[]{"", ""});
            case 3:
                return new zzaqv();
            case 4:
                return new zzaqu(null);
            case 5:
                return zzb;
            case 6:
                zzahv parser = zze;
                if (parser == null) {
                    synchronized (zzaqv.class) {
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

    static zzaqv zzc() {
        return zzb;
    }
}
