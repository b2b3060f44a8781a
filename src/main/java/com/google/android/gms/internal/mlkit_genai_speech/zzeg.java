/*
 * Message type with three strings, zzg, zzh and zzi, plus an int zzf. The constructor sets every
 * string to "", so the default instance returned by zza and zzc holds no null strings. zzd exposes
 * the second string, zzh. zzb supplies the field table, new instances, a zzef builder, and a
 * shared parser built lazily.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzeg extends zzagg implements zzaho {
    private static final zzeg zzb;
    private static volatile zzahv zze;
    private int zzf;
    private String zzg;
    private String zzh;
    private String zzi;

    static {
        zzeg obj = new zzeg();
        zzb = obj;
        zzagg.zzD(zzeg.class, obj);
    }

    private zzeg() {
        this.zzg = "";
        this.zzh = "";
        this.zzi = "";
    }

    static zzeg zza() {
        return zzb;
    }

    public static zzeg zzc() {
        return zzb;
    }

    // Generated-message dispatch: initialization state, message info, new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int methodToInvoke, Object arg0, Object arg1) {
        // Subtracting one maps codes 1 to 7 onto cases 0 to 6; code 2 and any unlisted code throw.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                Object[] objArr = new Object[]{"", "", "", ""};
                return zzA(zzb, "", objArr);
            case 3:
                return new zzeg();
            case 4:
                return new zzef(null);
            case 5:
                return zzb;
            case 6:
                // The recheck under the class lock means concurrent first calls still end up with
                // one parser.
                zzahv p = zze;
                if (p == null) {
                    synchronized (zzeg.class) {
                        p = zze;
                        if (p == null) {
                            p = new zzagb(zzb);
                            zze = p;
                        }
                    }
                }
                return p;
        }
    }

    /**
     * Returns zzh directly, so on the default instance it yields the "" set in the constructor.
     */
    public final String zzd() {
        return this.zzh;
    }
}
