/*
 * Message whose slot zzh is tagged by zzg and read through typed accessors: zza() for a zzs when
 * the tag is 6, and zzc() for a zzbw when it is 4. It also holds a string, an int, presence bits
 * and a zzagm field. zzd() returns the single default instance from the static block, and the zzb
 * switch provides new instances, zzce builders and a parser shared by all callers.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzcf extends zzagg implements zzaho {
    private static final zzcf zzb;
    private Object zzh;
    private int zzf;
    private int zzg;
    private String zzi;
    private int zzj;
    private zzagm zzk;
    private static volatile zzahv zze;

    public final zzs zza() {
        // The cast happens only when the tag is 6. Any other tag, including the 0 set by the
        // constructor, returns zzs.zzd() instead, so a zzbw in zzh is never cast to zzs.
        return this.zzg == 6 ? (zzs)this.zzh : zzs.zzd();
    }

    public final zzbw zzc() {
        // Example: with zzg equal to 6, this returns zzbw.zzc() rather than touching zzh; only tag
        // 4 returns the stored zzbw.
        return this.zzg == 4 ? (zzbw)this.zzh : zzbw.zzc();
    }

    private zzcf() {
        // Tag 0 marks the slot as empty, so both accessors return their defaults until something
        // sets it.
        this.zzg = 0;
        this.zzi = "";
        this.zzk = zzv();
    }

    static zzcf zzd() {
        return zzb;
    }

    @Override
    protected final Object zzb(int i, Object arg1, Object arg2) {
        Object object;
        switch(i - 1) {
            case 0: {
                object = (byte) 1;
                break;
            }
            case 2: {
                Object[] objects = new Object[]{"", "", "", "", "", "", zzajx.zza(), zzbw.class, zzfu.class, zzs.class,
                        zzfj.class};
                object = zzA(zzb, "", objects);
                break;
            }
            case 3: {
                object = new zzcf();
                break;
            }
            case 4: {
                object = new zzce(null);
                break;
            }
            case 5: {
                object = zzb;
                break;
            }
            case 6: {
                zzahv parser = zze;
                // The second read of zze under the lock keeps concurrent first calls from creating
                // two parsers.
                if (parser == null) {
                    synchronized (zzcf.class) {
                        parser = zze;
                        if (parser == null) {
                            parser = new zzagb(zzb);
                            zze = parser;
                        }
                    }
                }

                object = parser;
                break;
            }
            default:
                throw null;
        }

        return object;
    }

    static {
        zzb = new zzcf();
        zzagg.zzD(zzcf.class, zzb);
    }
}
