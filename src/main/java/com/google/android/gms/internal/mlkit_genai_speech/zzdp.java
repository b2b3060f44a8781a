/*
 * Message type holding an int zzf, a zzar reference zzg and a nested zzdo message zzh, all unset
 * in the default instance that the static block registers and zza returns. The zzb dispatcher
 * provides that instance, new instances, a zzdm builder, a field table for zzA, and one parser
 * built lazily.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzdp extends zzagg implements zzaho {
    private static final zzdp zzb;
    private static volatile zzahv zze;
    private int zzf;
    private zzar zzg;
    private zzdo zzh;

    static {
        zzdp obj = new zzdp();
        zzb = obj;
        zzagg.zzD(zzdp.class, obj);
    }

    private zzdp() {
    }

    static zzdp zza() {
        return zzb;
    }

    // Generated-message dispatch: initialization state, message info, new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int methodToInvoke, Object arg0, Object arg1) {
        // Subtracting one maps codes 1 to 7 onto cases 0 to 6; code 2 and unknown codes throw.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                Object[] objArr = new Object[]{"", "", ""};
                return zzA(zzb, "", objArr);
            case 3:
                return new zzdp();
            case 4:
                return new zzdm(null);
            case 5:
                return zzb;
            case 6:
                // The field is checked once without the class lock and once with it, so the parser
                // is created at most once and later calls skip the lock.
                zzahv parser = zze;
                if (parser == null) {
                    synchronized (zzdp.class) {
                        parser = zze;
                        if (parser == null) {
                            parser = new zzagb(zzb);
                            zze = parser;
                        }
                    }
                }
                return parser;
        }
    }
}
