/*
 * Message with two zzagm fields made by zzv() and two int fields, and no accessors of its own. The
 * static block builds the default instance that zza() returns and hands it, with the class, to
 * zzagg.zzD. The zzb switch answers the base's requests: case 3 a new message, case 4 a zzbx
 * builder, case 5 the default instance and case 6 a parser created once under the class lock.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzbz extends zzagg implements zzaho {
    private static final zzbz zzb;
    private zzagm zzh;
    private int zzf;
    private zzagm zzi;
    private int zzg;
    private static volatile zzahv zze;

    private zzbz() {
        // Both zzagm fields are filled at construction, so neither is null on a new or default
        // instance.
        this.zzh = zzv();
        this.zzi = zzv();
    }

    static zzbz zza() {
        return zzb;
    }

    @Override
    protected final Object zzb(int i, Object arg1, Object arg2) {
        Object object;
        // Selectors are offset by one: i=7 reaches case 6, the parser. Any selector without a case
        // ends in throw null, a NullPointerException.
        switch(i - 1) {
            case 0: {
                object = (byte) 1;
                break;
            }
            case 2: {
                Object[] objects = new Object[]{"", "", zzakm.zzb(), "", zzajx.zza(), "", zzajx.zza()};
                object = zzA(zzb, "", objects);
                break;
            }
            case 3: {
                object = new zzbz();
                break;
            }
            case 4: {
                object = new zzbx(null);
                break;
            }
            case 5: {
                object = zzb;
                break;
            }
            case 6: {
                zzahv parser = zze;
                // The volatile zze is checked again inside the lock, so only one zzagb is stored.
                if (parser == null) {
                    synchronized (zzbz.class) {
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
        zzb = new zzbz();
        zzagg.zzD(zzbz.class, zzb);
    }
}
