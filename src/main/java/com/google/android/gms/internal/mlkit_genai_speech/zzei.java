/*
 * Message type with a collection zzg, a long zzh, an int zzi, a nested zzdx message zzj and an int
 * zzf; the static block registers a default instance, which zza returns. zzb passes zzA a table
 * that includes zzdv.zza among its string entries. It also yields instances, a zzeh builder, and a
 * parser created once.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzei extends zzagg implements zzaho {
    private static final zzei zzb;
    private static volatile zzahv zze;
    private int zzf;
    private zzago zzg;
    private long zzh;
    private int zzi;
    private zzdx zzj;

    static {
        zzei obj = new zzei();
        zzb = obj;
        zzagg.zzD(zzei.class, obj);
    }

    private zzei() {
        // Only the collection needs an initial object; the long, the ints and the message field
        // take Java's defaults of 0, 0 and null.
        this.zzg = zzagg.zzx();
    }

    static zzei zza() {
        return zzb;
    }

    // Generated-message dispatch: initialization state, message info, new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                // zzdv.zza sits directly after the fourth string entry and before the last one.
                Object[] objArr = new Object[]{"", "", "", "", zzdv.zza, ""};
                return zzA(zzb, "", objArr);
            case 3:
                return new zzei();
            case 4:
                return new zzeh(null);
            case 5:
                return zzb;
            case 6:
                // The lock is entered only until zze is set, and the second read prevents a
                // duplicate parser.
                zzahv p = zze;
                if (p == null) {
                    synchronized (zzei.class) {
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
