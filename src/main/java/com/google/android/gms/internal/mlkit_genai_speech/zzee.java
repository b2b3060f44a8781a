/*
 * Message type with a string zzg, the ints zzf, zzh, zzj and zzk, and a collection zzi. The static
 * block registers one default instance, which zza returns. zzb hands zzA a table that mixes string
 * entries with zzeb.zza, zzed.zza and zzec.zza. It also supplies instances, a zzea builder, and a
 * parser cached after first use.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzee extends zzagg implements zzaho {
    private static final zzee zzb;
    private static volatile zzahv zze;
    private int zzf;
    private String zzg;
    private int zzh;
    private zzago zzi;
    private int zzj;
    private int zzk;

    static {
        zzee obj = new zzee();
        zzb = obj;
        zzagg.zzD(zzee.class, obj);
    }

    private zzee() {
        // Only the string and the collection need setup here; the int fields start at 0 under
        // Java's rules.
        this.zzg = "";
        this.zzi = zzagg.zzx();
    }

    static zzee zza() {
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
                // zzeb.zza, zzed.zza and zzec.zza each sit directly after a string entry, in the
                // third, sixth and eighth positions after the first two.
                Object[] objArr = new Object[]{"", "", "", zzeb.zza, "", "", zzed.zza, "", zzec.zza};
                return zzA(zzb, "", objArr);
            case 3:
                return new zzee();
            case 4:
                return new zzea(null);
            case 5:
                return zzb;
            case 6:
                // The parser is built once under the class lock and then returned from the
                // volatile field without locking.
                zzahv p = zze;
                if (p == null) {
                    synchronized (zzee.class) {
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
