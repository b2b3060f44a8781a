/*
 * Message type with a string zzg, the collections zzh and zzj from zzagg.zzx(), a zzagl value zzi
 * from zzu(), and an int zzf. Its field table names zzei as a nested message class. zzd reads the
 * string at an index of zzh, and zza and zzc both return the default instance that the static
 * block registers. The dispatcher's parser is created once and shared.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzdz extends zzagg implements zzaho {
    private static final zzdz zzb;
    private static volatile zzahv zze;
    private int zzf;
    private String zzg;
    private zzago zzh;
    private zzagl zzi;
    private zzago zzj;

    static {
        zzdz obj = new zzdz();
        zzb = obj;
        zzagg.zzD(zzdz.class, obj);
    }

    private zzdz() {
        // Every collection field is filled here, so zzd can call get on zzh without first checking
        // for null.
        this.zzg = "";
        this.zzh = zzagg.zzx();
        this.zzi = zzu();
        this.zzj = zzx();
    }

    public final String zzd(int index) {
        // The element is cast to String, so anything stored in zzh must be a string for this call
        // to succeed.
        return (String) this.zzh.get(index);
    }

    static zzdz zza() {
        return zzb;
    }

    public static zzdz zzc() {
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
                // The table lists its string entries followed by zzei.class, the message type that
                // zzA associates with one of them.
                Object[] objArr = new Object[]{"", "", "", "", "", zzei.class};
                return zzA(zzb, "", objArr);
            case 3:
                return new zzdz();
            case 4:
                return new zzdy(null);
            case 5:
                return zzb;
            case 6:
                // The lock is taken only until the parser exists, and the second read inside it
                // keeps two threads from each building one.
                zzahv p = zze;
                if (p == null) {
                    synchronized (zzdz.class) {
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
