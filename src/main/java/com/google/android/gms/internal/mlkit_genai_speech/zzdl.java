/*
 * An empty message type. The static block builds one default instance, stores it in zzb and
 * registers it with zzagg.zzD, and both zza and zzc return that same shared object. The zzb
 * dispatcher answers by operation code with that instance, a fresh instance, a zzdk builder, or a
 * parser that is created on first request and reused after that.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzdl extends zzagg implements zzaho {
    private static final zzdl zzb;
    private static volatile zzahv zze;

    static {
        zzdl obj = new zzdl();
        zzb = obj;
        zzagg.zzD(zzdl.class, obj);
    }

    private zzdl() {
    }

    static zzdl zza() {
        return zzb;
    }

    public static zzdl zzc() {
        return zzb;
    }

    // Generated-message dispatch: initialization state, message info, new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int methodToInvoke, Object arg0, Object arg1) {
        // Codes start at 1, so subtracting one maps code 1 to case 0. Code 2 and any unlisted code
        // throw a NullPointerException.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                // The null object array gives zzA no entries to pair with the default instance.
                return zzA(zzb, "", null);
            case 3:
                return new zzdl();
            case 4:
                return new zzdk(null);
            case 5:
                return zzb;
            case 6:
                // The lock is taken only until the parser exists, and the second read inside it
                // stops two threads from each creating one.
                zzahv p = zze;
                if (p == null) {
                    synchronized (zzdl.class) {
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
