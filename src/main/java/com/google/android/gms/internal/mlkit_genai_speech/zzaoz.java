/*
 * Holds one default zzaoz, which the static block builds and registers with the inherited zzD. zzb
 * dispatches on the code minus one: zzb(1) returns the byte 1, zzb(4) a new zzaoz, zzb(5) a zzaox,
 * zzb(6) the default and zzb(7) a zzagb created on first use. zzc() gives the default to zzaox.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaoz extends zzagg implements zzaho {

    // 获取默认实例
    static zzaoz zzc(){
        return zzb;
    }

    private int zzf;
    private int zzg;
    private float zzh;
    private static final zzaoz zzb;
    private static volatile zzahv zze;

    private zzaoz() {
    }

    // 静态初始化块
    static {
        zzaoz defaultInstance = new zzaoz();
        zzb = defaultInstance;
        zzD(zzaoz.class, defaultInstance);
    }

    @Override
    protected final Object zzb(int arg, Object arg2, Object arg3) {
        switch (arg - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // zzaoy.zza sits third in the array passed with the default to zzA.
                Object[] arr = new Object[]{
                        "",
                        "",
                        zzaoy.zza,
                        ""
                };

                return zzA(zzb, "", arr);

            case 3:   // 创建新实例
                return new zzaoz();
            case 4:  // 创建构建器
                return new zzaox(null);
            case 5:  // 返回默认实例
                return zzb;
            case 6:
                zzahv parser = zze;
                if (parser == null) {
                    synchronized (zzaoz.class) {
                        parser = zze;
                        if (parser == null) {
                            parser = new zzagb(zzb);
                            zze = parser;
                        }
                    }
                }
                return parser;
            // Code 2 and codes outside 1 to 7 throw NullPointerException here.
            default:
                throw null;
        }
    }
}
