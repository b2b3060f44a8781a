/*
 * Message with a slot zzh whose content is tagged by zzg, a zzar field zzi, an int zzj, presence
 * bits in zzf and two zzagm fields. Its builder comes from zza() and writes through the access$
 * methods. zzc() and zzd() both return the default instance made in the static block, and the zzb
 * switch supplies new instances, builders and a parser shared by all callers.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzcc extends zzagg implements zzaho {
    private static final zzcc zzb;
    /**
     * Presence bits: 1 marks zzi and 2 marks zzj, so setting both leaves zzf at 3.
     */
    int zzf;
    Object zzh;
    /**
     * Tag for zzh: 0 after construction means it holds nothing, and access$7600 sets it to 7 when
     * zzh holds a zzv.
     */
    int zzg;
    zzar zzi;
    int zzj;
    private zzagm zzk;
    private zzagm zzl;
    private static volatile zzahv zze;

    public static zzca zza() {
        return (zzca)zzb.zzo();
    }

    private zzcc() {
        this.zzg = 0;
        this.zzk = zzv();
        this.zzl = zzv();
    }

    static zzcc zzc() {
        return zzb;
    }

    public static zzcc zzd() {
        return zzb;
    }

    static void access$7600(zzcc message, zzv value) {
        // A null value throws here, before zzh or the tag changes.
        value.getClass();
        message.zzh = value;
        // The tag is written together with the value, so readers that check zzg see a zzv in zzh
        // whenever it is 7.
        message.zzg = 7;
    }

    static void access$7700(zzcc message, zzakm value) {
        // Stores the int from value.zza(), not the zzakm object.
        message.zzj = value.zza();
        message.zzf |= 2;
    }

    static void access$7800(zzcc message, zzar value) {
        // Null is rejected before zzi or bit 1 is touched.
        value.getClass();
        message.zzi = value;
        message.zzf |= 1;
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
                // Besides the strings and the zzakm and zzajx objects, the array passes the
                // classes zzbz, zzfx, zzv and zzfg to zzA.
                Object[] objects = new Object[]{"", "", "", "", "", zzakm.zzb(), "", zzajx.zza(), "", zzajx.zza(),
                        zzbz.class, zzfx.class, zzv.class, zzfg.class};
                object = zzA(zzb, "", objects);
                break;
            }
            case 3: {
                object = new zzcc();
                break;
            }
            case 4: {
                object = new zzca(null);
                break;
            }
            case 5: {
                object = zzb;
                break;
            }
            case 6: {
                zzahv parser = zze;
                // zze is read again under the class lock so that concurrent first calls create
                // only one parser.
                if (parser == null) {
                    synchronized (zzcc.class) {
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
        zzb = new zzcc();
        zzagg.zzD(zzcc.class, zzb);
    }
}
