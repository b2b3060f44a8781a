/*
 * Message type holding the ints zzf and zzg. The static block builds and registers one default
 * instance, and zza returns it. Its zzb dispatcher supplies a constant initialization byte of 1, a
 * field table for zzA, new instances, a zzdn builder, the default instance, or a parser that all
 * callers share once it is created.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzdo extends zzagg implements zzaho {
    private static final zzdo zzb;
    private static volatile zzahv zze;
    private int zzf;
    private int zzg;

    static {
        zzdo obj = new zzdo();
        zzb = obj;
        zzagg.zzD(zzdo.class, obj);
    }

    private zzdo() {
    }

    static zzdo zza() {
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
                // Besides the string entries, the table carries the object returned by
                // zzasl.zza(), and zzA receives it together with the default instance.
                Object[] objArr = new Object[]{"", "", zzasl.zza()};
                return zzA(zzb, "", objArr);
            case 3:
                return new zzdo();
            case 4:
                return new zzdn(null);
            case 5:
                return zzb;
            case 6:
                // The volatile read skips the lock once the parser is set, and the second read
                // under the lock keeps concurrent first callers from creating two.
                zzahv p = zze;
                if (p == null) {
                    synchronized (zzdo.class) {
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
