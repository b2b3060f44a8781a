/*
 * Message type holding an int zzf and a boolean zzg; the static block builds and registers one
 * default instance, which zza returns. zzb answers by operation code with a constant
 * initialization byte of 1, a two-entry field table for zzA, new instances, a zzer builder, the
 * default instance, or a parser cached in the volatile zze after first use.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzet extends zzagg implements zzaho {
    private static final zzet zzb;
    private static volatile zzahv zze;
    private int zzf;
    private boolean zzg;

    static {
        zzet obj = new zzet();
        zzb = obj;
        zzagg.zzD(zzet.class, obj);
    }

    private zzet() {
    }

    static zzet zza() {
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
                Object[] objArr = new Object[]{"", ""};
                return zzA(zzb, "", objArr);
            case 3:
                return new zzet();
            case 4:
                return new zzer(null);
            case 5:
                return zzb;
            case 6:
                // Reads zze without locking once it is set; the recheck under the lock stops two
                // threads from each creating a parser.
                zzahv p = zze;
                if (p == null) {
                    synchronized (zzet.class) {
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
}
