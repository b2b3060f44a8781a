/*
 * Holds a default zzapi with fields of types zzaqt, zzapk, zzapg, zzarm and zzagm, which is
 * created when the class loads and registered with zzagg.zzD. zzb maps the code minus one to a
 * result: 1 gives the byte 1, 3 passes the default and an eight-entry array ending in zzamn.zza to
 * zzA, 4 a new zzapi, 5 a zzaph, 6 the default and 7 a lazily shared zzagb.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzapi extends zzagg implements zzaho {

    static zzapi zzc(){
        return zzb;
    }

    private int zzf;
    private zzaqt zzh;
    private zzapk zzj;
    private zzapg zzg;
    private zzagm zzl;
    private zzarm zzi;
    private int zzk;
    private static final zzapi zzb;
    private static volatile zzahv zze;

    private zzapi() {
        // zzl starts from the inherited zzv() in each new instance.
        this.zzl = zzv();
    }

    static {
        zzapi defaultInstance = new zzapi();
        zzb = defaultInstance;
        zzagg.zzD(zzapi.class, defaultInstance);
    }

    @Override
    protected final Object zzb(int i, Object obj, Object obj2) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {
                        "", "",
                        "", "",
                        "", "",
                        "", zzamn.zza};
                return zzA(zzb, "", objArr);
            case 3:
                return new zzapi();
            case 4:
                return new zzaph(null);
            case 5:
                return zzb;
            case 6:
                zzahv parser = zze;
                if (parser == null) {
                    synchronized (zzapi.class) {
                        parser = zze;
                        if (parser == null) {
                            parser = new zzagb(zzb);
                            zze = parser;
                        }
                    }
                }
                return parser;
            default:
                // Unhandled codes throw NullPointerException.
                throw null;
        }
    }
}
