/*
 * Holds a shared default instance, which is created and registered through zzagg.zzD when the
 * class loads. zzb answers integer codes after reducing each by one: 1 gives the byte 1, 4 a new
 * instance, 5 a zzaoh, 6 the default and 7 a lazily built zzagb. zzc() hands the same default to
 * other package code.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaoi extends zzagg implements zzaho {

    static zzaoi zzc() {
        return zzb;
    }

    private int zzf;
    private boolean zzh;
    private zzago zzg;

    private static final zzaoi zzb;  // 默认实例
    private static volatile zzahv zze;
    //默认构造函数
    private zzaoi() {
        zzg = zzx();
    }

    // 静态初始化块
    static {
        zzaoi defaultInstance = new zzaoi();
        zzb = defaultInstance;
        zzagg.zzD(zzaoi.class, defaultInstance);
    }

    // 动态方法，用于实现不同的行为
    @Override
    protected final Object zzb(int arg, Object arg2, Object arg3) {
        // Codes with no case, such as 2, reach throw null and raise NullPointerException.
        switch (arg - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] arr = new Object[]{"", "", zzaoa.class, ""};

                return zzA(zzb, "", arr);
            case 3:   // 创建新实例
                return new zzaoi();
            case 4:  // 创建构建器
                return new zzaoh(null);
            case 5:  // 返回默认实例
                return zzb;
            case 6:
                zzahv parser = zze;
                if (parser == null) {
                    synchronized (zzaoi.class) {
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
