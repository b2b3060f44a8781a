/*
 * Message with a string zzg, an int zzh, a long zzj, presence bits in zzf and a zzagm field from
 * zzv(); of these, only zzg can be read, through zzd(). zza() and zzc() both return the single
 * default instance built in the static block. The zzb switch yields that instance for case 5, new
 * messages for case 3, zzbu builders for case 4 and a lazily made, shared zzagb parser for case 6.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzbw extends zzagg implements zzaho {
    private static final zzbw zzb;
    private String zzg;
    private zzagm zzi;
    private int zzh;
    private int zzf;
    private long zzj;
    private static volatile zzahv zze;

    private zzbw() {
        // zzg starts as the empty string, so zzd() on a fresh or default instance returns ""
        // rather than null.
        this.zzg = "";
        this.zzi = zzv();
    }

    static zzbw zza() {
        return zzb;
    }

    public final String zzd() {
        return this.zzg;
    }

    public static zzbw zzc() {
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
                Object[] objects = new Object[]{"", "", "", "", zzajx.zza(), ""};
                object = zzA(zzb, "", objects);
                break;
            }
            case 3: {
                object = new zzbw();
                break;
            }
            case 4: {
                object = new zzbu(null);
                break;
            }
            case 5: {
                object = zzb;
                break;
            }
            case 6: {
                zzahv parser = zze;
                // Checking zze again under the class lock keeps two racing threads from each
                // storing their own parser.
                if (parser == null) {
                    synchronized (zzbw.class) {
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
        zzb = new zzbw();
        zzagg.zzD(zzbw.class, zzb);
    }
}
