/*
 * Holds a default zzapk with fields of types zzaqd, zzago, zzanw, zzarg and zzaoe, which the
 * static block builds and registers through zzagg.zzD. zzb reduces its code by one: 1 yields the
 * byte 1, 3 the zzA result over a seven-entry array naming zzaqn.class, 4 a new zzapk, 5 a zzapj,
 * 6 the default and 7 a zzagb cached in the volatile zze.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzapk extends zzagg implements zzaho {
    static zzapk zzc(){
        return zzb;
    }

    private int zzf;
    private zzaqd zzi;
    private zzago zzg;
    private zzanw zzh;
    private zzarg zzk;
    private zzaoe zzj;

    // 默认实例
    private static final zzapk zzb;
    private static volatile zzahv zze;

    private zzapk() {
        // zzg starts from the inherited zzx() in every new instance.
        this.zzg = zzx();
    }

    static {
        zzapk defaultInstance = new zzapk();
        zzb = defaultInstance;
        zzagg.zzD(zzapk.class, defaultInstance);
    }

    @Override
    protected final Object zzb(int i, Object obj, Object obj2) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {
                        "",
                        "",
                        zzaqn.class,
                        "",
                        "",
                        "",
                        ""
                };
                return zzA(zzb, "", objArr);
            case 3:
                return new zzapk();
            case 4:
                return new zzapj(null);
            case 5:
                return zzb;
            case 6:
                // The second null check under the lock limits parallel first calls to one zzagb.
                zzahv parser = zze;
                if (parser == null) {
                    synchronized (zzapk.class) {
                        parser = zze;
                        if (parser == null) {
                            parser = new zzagb(zzb);
                            zze = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }
}
