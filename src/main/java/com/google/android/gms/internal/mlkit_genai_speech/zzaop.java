/*
 * Maintains a single default zzaop, which the static block creates and registers with zzagg.zzD.
 * zzb maps each code, after subtracting one, to a result: 1 yields the byte 1, 4 a fresh zzaop, 5
 * a zzaoo, 6 the default and 7 a zzagb built once. zzc() returns the default for zzaoo.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaop extends zzagg implements zzaho {
    static zzaop zzc(){
        return zzb;
    }


    private int zzf;
    private boolean zzh;
    private String zzg;

    private static final zzaop zzb;
    private static volatile zzahv zze;
    //默认构造函数
    private zzaop() {
        // zzg begins as a non-null string in every new instance.
        zzg = "";
    }

    //初始化默认实例
    static {
        zzaop defaultInstance = new zzaop();
        zzb = defaultInstance;
        zzagg.zzD(zzaop.class, defaultInstance);
    }

    @Override
    protected final Object zzb(int i, Object obj, Object obj2) {

        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{
                        "",
                        "",
                        ""
                };
                return zzA(zzb, "", objArr);
            case 3:
                return new zzaop();
            case 4:
                return new zzaoo(null);
            case 5:
                return zzb;
            case 6:
                // The check is done twice: zze is volatile, and repeating the test inside the lock
                // prevents two zzagb objects from being built.
                zzahv parser = zze;
                if (parser == null) {
                    synchronized (zzaop.class) {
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
