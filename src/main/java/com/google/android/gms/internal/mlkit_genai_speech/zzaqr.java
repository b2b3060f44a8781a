/*
 * Stores two ints and a boolean. Its one default instance is created when the class loads and
 * passed to zzagg.zzD. zzc and code 6 return that instance, code 5 wraps it in a new zzaqq, and
 * code 7 returns a zzagb parser built around it on first use.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaqr extends zzagg implements zzaho {
    private static volatile zzahv zze;
    private static final zzaqr zzb = new zzaqr();
    private int zzf;
    private int zzg;
    private boolean zzh;

    static {
        zzagg.zzD(zzaqr.class, zzb);
    }

    private zzaqr() {
    }

    // Generated-message operations selected by code.
    @Override
    protected final Object zzb(int methodToInvoke, Object arg1, Object arg2) {
        // Code 2, and any code not listed, reaches default and throws NullPointerException.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return zzA(zzb, "", new Object[]{"", "", ""});
            case 3:
                return new zzaqr();
            case 4:
                return new zzaqq(null);
            case 5:
                return zzb;
            case 6:
                // Re-reading the field inside the lock means racing threads create only one
                // parser.
                zzahv parser = zze;
                if (parser == null) {
                    synchronized (zzaqr.class) {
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

    static zzaqr zzc() {
        return zzb;
    }
}
