/*
 * Message type with the ints zzf, zzg and zzh. Its zzd and zze read zzh and zzg through zzel.zza
 * and zzen.zza, and neither method ever returns 0. The static block registers the default instance
 * returned by zza and zzc. zzb gives zzA a table that also carries zzem.zza and zzek.zza, and it
 * supplies instances, a zzej builder, and a cached parser.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzeo extends zzagg implements zzaho {
    private static final zzeo zzb;
    private static volatile zzahv zze;
    private int zzf;
    private int zzg;
    private int zzh;

    static {
        zzeo obj = new zzeo();
        zzb = obj;
        zzagg.zzD(zzeo.class, obj);
    }

    private zzeo() {
    }

    static zzeo zza() {
        return zzb;
    }

    public static zzeo zzc() {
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
                // zzem.zza follows the second string entry and zzek.zza follows the third.
                Object[] objArr = new Object[]{"", "", zzem.zza, "", zzek.zza};
                return zzA(zzb, "", objArr);
            case 3:
                return new zzeo();
            case 4:
                return new zzej(null);
            case 5:
                return zzb;
            case 6:
                zzahv p = zze;
                if (p == null) {
                    synchronized (zzeo.class) {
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

    // Unrecognized enum values fall back to 1.
    public final int zzd() {
        int zza = zzel.zza(this.zzh);
        // For example, if zzel.zza maps the stored zzh to 0, callers get 1; a result of 3 is
        // returned as 3.
        if (zza == 0) {
            return 1;
        }
        return zza;
    }

    /**
     * Same rule for zzg through zzen.zza: a result of 0 becomes 1, and any other result passes
     * through unchanged.
     */
    public final int zze() {
        int zza = zzen.zza(this.zzg);
        if (zza == 0) {
            return 1;
        }
        return zza;
    }
}
