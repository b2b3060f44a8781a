/*
 * Holds an int, a string starting empty, a long and four zzakp references that stay null until
 * set. The default instance is built at class load and registered with zzagg.zzD. zzc and code 6
 * return it, code 5 wraps it in a zzara, and code 3 passes it with a seven-element array to zzA.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzarb extends zzagg implements zzaho {
    private static volatile zzahv zze;
    private static final zzarb zzb = new zzarb();
    private int zzf;
    private zzakp zzh;
    private zzakp zzi;
    private long zzj;
    private zzakp zzk;
    private zzakp zzl;
    private String zzg = "";

    static {
        zzagg.zzD(zzarb.class, zzb);
    }

    private zzarb() {
    }

    // Generated-message operations selected by code.
    @Override
    protected final Object zzb(int methodToInvoke, Object arg1, Object arg2) {
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return zzA(zzb, "", new Object[]{"", "", "", "", "", "", ""});
            case 3:
                return new zzarb();
            case 4:
                return new zzara(null);
            case 5:
                return zzb;
            case 6:
                zzahv parser = zze;
                // The volatile field lets later calls skip the lock. The second read under the
                // lock keeps concurrent first calls from creating two parsers.
                if (parser == null) {
                    synchronized (zzarb.class) {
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

    static zzarb zzc() {
        return zzb;
    }
}
