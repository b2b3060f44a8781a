/*
 * Holds ints, an Object, a zzaky, a zzago from zzx(), a string and a byte zzn reported by code 1.
 * zzn starts at 2 and is reset by any code not listed. The default instance made at load backs
 * zzc, code 6, code 5's zzarc and code 7's cached zzagb parser.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzare extends zzagd implements zzaho {
    private static volatile zzahv zzf;
    private static final zzare zze = new zzare();
    private int zzg;
    private Object zzi;
    private int zzj;
    private zzaky zzk;
    private int zzh = 0;
    private byte zzn = 2;
    /**
     * zzx() runs once for each constructed instance, the default one included.
     */
    private zzago zzl = zzx();
    private String zzm = "";

    static {
        zzagg.zzD(zzare.class, zze);
    }

    private zzare() {
    }

    // Generated-message operations selected by code.
    @Override
    protected final Object zzb(int methodToInvoke, Object arg1, Object arg2) {
        switch (methodToInvoke - 1) {
            case 0:
                return zzn;
            case 2:
                // Besides strings, the array given to zzA names the zzapb, zzaql, zzaqz and zzaqh
                // classes and zzasm.zza.
                return zzA(zze, "", new Object[]{"", "", "", zzapb.class, zzaql.class, "", zzasm.zza, zzaqz.class, "", "",
                        zzaqh.class, ""});
            case 3:
                return new zzare();
            case 4:
                return new zzarc(null);
            case 5:
                return zze;
            case 6:
                zzahv parser = zzf;
                if (parser == null) {
                    synchronized (zzare.class) {
                        parser = zzf;
                        if (parser == null) {
                            parser = new zzagb(zze);
                            zzf = parser;
                        }
                    }
                }
                return parser;
            default:
                // Example: a null arg1 sets zzn to 0, after which code 1 returns 0. Any other arg1
                // gives 1.
                zzn = arg1 == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }

    static zzare zzc() {
        return zze;
    }
}
