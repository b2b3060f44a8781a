/*
 * Pairs a class-wide default instance with a zzb dispatcher. The static block stores the default
 * in zzb and registers it through zzagg.zzD. zzb(code) switches on the code minus one, returning a
 * new zzaon for 4, a zzaom for 5, the default for 6 and one lazily shared zzagb for 7. zzc()
 * serves the default to the zzaom constructors.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaon extends zzagg implements zzaho {

    static zzaon zzc() {
        return zzb;
    }

    private int zzf;
    private zzamy zzh;
    private zzany zzj;
    private zzago zzg;
    // 默认的实例
    private static final zzaon zzb;
    private static volatile zzahv zze;
    private zzaqr zzi;

    //构造函数
    private zzaon() {
        // Every instance, the default included, starts its zzg from the inherited zzx().
        this.zzg = zzx();
    }

    // 初始化默认实例
    static {
        zzb = new zzaon();
        zzagg.zzD(zzaon.class, zzb);
    }

    @Override
    protected final Object zzb(int i, Object obj, Object obj2) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] arr = new Object[]{
                        "",
                        "",
                        zzarb.class,
                        "",
                        "",
                        ""
                };

                return zzA(zzb, "", arr);

            case 3:
                return new zzaon();
            case 4:
                return new zzaom(null);
            case 5:
                return zzb;
            case 6:
                zzahv parser = zze;
                if (parser == null) {
                    synchronized (zzaon.class) {
                        parser = zze;
                        if (parser == null) {
                            parser = new zzagb(zzb);
                            zze = parser;
                        }
                    }
                }
                return parser;
            default:
                // Unlisted codes throw NullPointerException.
                throw null;
        }
    }
}
