/*
 * Message with an int, a boolean and a zzago list field, answering requests from the zzagg base
 * through the zzb switch. The static block builds one default instance and hands it, with the
 * class, to zzagg.zzD. Case 5 returns that instance, case 3 makes fresh ones, case 4 makes zzbo
 * builders and case 6 returns one parser that all callers share.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzbq extends zzagg implements zzaho {
    private static final zzbq zzb;
    private int zzf;
    private zzago zzh;
    private boolean zzg;
    private static volatile zzahv zze;

    static zzbq zza() {
        return zzb;
    }

    private zzbq() {
        this.zzh = zzagg.zzx();
    }

    @Override
    protected final Object zzb(int i, Object arg1, Object arg2) {
        Object object;
        // The selector is shifted by one, so i=4 lands on case 3 and yields a new zzbq. Any
        // selector that maps to 1 or to no case reaches default, where throw null raises
        // NullPointerException.
        switch(i - 1) {
            case 0: {
                object = (byte) 1;
                break;
            }
            case 2: {
                Object[] objects = new Object[]{"", "", ""};
                object = zzA(zzb, "", objects);
                break;
            }
            case 3: {
                object = new zzbq();
                break;
            }
            case 4: {
                object = new zzbo(null);
                break;
            }
            case 5: {
                object = zzb;
                break;
            }
            case 6: {
                // Double-checked locking: the volatile zze is read once without the lock and again
                // under the class lock, so even when threads race, only one zzagb is ever stored.
                zzahv parser = zze;
                if (parser == null) {
                    synchronized (zzbq.class) {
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
        zzb = new zzbq();
        zzagg.zzD(zzbq.class, zzb);
    }
}
