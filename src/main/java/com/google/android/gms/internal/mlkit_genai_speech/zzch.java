/*
 * Message made of three zzago lists, each filled at construction by zzx(). The zzA call in case 2
 * lists zzcf.class three times. The getters return the list fields themselves; the static block
 * builds the default instance that zza() and zzc() both return. The zzb switch serves new
 * instances, zzcd builders and a single shared parser.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

import java.util.List;

public final class zzch extends zzagg implements zzaho {
    private static final zzch zzb;
    private zzago zzf;
    private zzago zzg;
    private zzago zzh;
    private static volatile zzahv zze;

    private zzch() {
        // All three lists exist from construction on, so the getters never return null on a new or
        // default instance.
        this.zzf = zzx();
        this.zzg = zzx();
        this.zzh = zzx();
    }

    static zzch zza() {
        return zzb;
    }

    public static zzch zzc() {
        return zzb;
    }

    /**
     * The getter names do not follow the field order: zzd() returns zzg, zze() returns zzf and
     * zzf() returns zzh. Each returns the field object itself, not a copy, and since a zzago is
     * returned as a List, zzago must implement List.
     */
    public final List zzd() {
        return this.zzg;
    }

    public final List zze() {
        return this.zzf;
    }

    public final List zzf() {
        return this.zzh;
    }

    @Override
    protected final Object zzb(int i, Object arg1, Object arg2) {
        Object object;
        // Offset by one: i=1 reaches case 0 and yields the byte 1, while a selector with no case
        // throws NullPointerException through throw null.
        switch(i - 1) {
            case 0: {
                object = (byte) 1;
                break;
            }
            case 2: {
                Object[] objects = new Object[]{"", zzcf.class, "", zzcf.class, "", zzcf.class};
                object = zzA(zzb, "", objects);
                break;
            }
            case 3: {
                object = new zzch();
                break;
            }
            case 4: {
                object = new zzcd(null);
                break;
            }
            case 5: {
                object = zzb;
                break;
            }
            case 6: {
                zzahv parser = zze;
                // Double-checked locking on the volatile zze: only the thread that still finds it
                // null inside the lock creates the zzagb.
                if (parser == null) {
                    synchronized (zzch.class) {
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
        zzb = new zzch();
        zzagg.zzD(zzch.class, zzb);
    }
}
