/*
 * Holds two ints, a string, a byte zzP and many object references, such as zzare, zzaqx, zzarr and
 * zzaro instances, each null until set. zzc reads zzO and falls back to zzanr's default instance.
 * zze and zzf both expose the one default instance created at load. Code 5 builds a zzarh over it,
 * code 6 returns it, and code 7 returns a zzagb parser created on first use.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzari extends zzagd implements zzaho {
    private static volatile zzahv zzf;
    private static final zzari zze = new zzari();
    private zzape zzA;
    private zzarr zzB;
    private zzakp zzC;
    private zzakp zzD;
    private zzalj zzE;
    private zzapp zzF;
    private zzapu zzG;
    private zzaml zzH;
    private zzapz zzI;
    private zzapm zzJ;
    private zzaro zzK;
    private zzarm zzL;
    private zzamu zzM;
    private zzaog zzN;
    private zzanr zzO;
    private int zzg;
    private int zzh;
    private zzapi zzi;
    private zzare zzj;
    private zzaqx zzk;
    private zzaow zzl;
    private zzaou zzm;
    private zzaon zzn;
    private zzant zzo;
    private zzaqf zzp;
    private zzasi zzr;
    private zzarz zzs;
    private zzakp zzt;
    private zzakp zzu;
    private zzakp zzv;
    private zzakp zzw;
    private zzakp zzx;
    private zzakp zzy;
    private zzaqj zzz;
    private byte zzP = 2;
    private String zzq = "";

    static {
        zzagg.zzD(zzari.class, zze);
    }

    private zzari() {
    }

    // Generated-message operations selected by code.
    @Override
    protected final Object zzb(int methodToInvoke, Object arg1, Object arg2) {
        switch (methodToInvoke - 1) {
            case 0:
                // zzP starts at 2. An unlisted code such as 2 stores 0 for a null arg1 and 1
                // otherwise, which code 1 then returns.
                return zzP;
            case 2:
                return zzA(zze, "", new Object[]{"", "", "", "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", ""});
            case 3:
                return new zzari();
            case 4:
                return new zzarh(null);
            case 5:
                return zze;
            case 6:
                zzahv parser = zzf;
                if (parser == null) {
                    synchronized (zzari.class) {
                        parser = zzf;
                        if (parser == null) {
                            parser = new zzagb(zze);
                            zzf = parser;
                        }
                    }
                }
                return parser;
            default:
                zzP = arg1 == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }

    public final zzanr zzc() {
        zzanr value = this.zzO;
        // An unset zzO yields zzanr.zze() instead of null. The fallback is not stored, so zzO
        // stays null afterwards.
        return value == null ? zzanr.zze() : value;
    }

    static zzari zze() {
        return zze;
    }

    /**
     * Returns the same instance as zze(), but is public, so code outside this package can reach
     * it.
     */
    public static zzari zzf() {
        return zze;
    }
}
