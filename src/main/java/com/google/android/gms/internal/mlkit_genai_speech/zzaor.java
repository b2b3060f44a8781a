/*
 * Supplies a default zzaor, which is created and handed to zzagg.zzD once when the class loads.
 * zzb uses its argument minus one to select the case: zzb(1) returns the byte 1, zzb(3) passes the
 * default and a three-entry array to zzA, and zzb(7) returns a zzagb cached in zze.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaor extends zzagg implements zzaho {

    // 获取默认实例
    static zzaor zzc(){
        return zzb;
    }
    private int zzf;
    private float zzh;
    private float zzg;
    private static final zzaor zzb;
    private static volatile zzahv zze;

    // 默认构造函数
    private zzaor() {
    }

    // 静态初始化块
    static {
        zzaor defaultInstance = new zzaor();
        zzb = defaultInstance;
        zzagg.zzD(zzaor.class, defaultInstance);
    }

    @Override
    protected final Object zzb(int arg, Object arg2, Object arg3) {
        // Code 2 and any code beyond 7 have no case and throw NullPointerException.
        switch (arg - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] arr = new Object[]{"", "", ""};
                return zzA(zzb, "", arr);
            case 3:   // 创建新实例
                return new zzaor();
            case 4:  // 创建构建器
                return new zzaoq(null);
            case 5:  // 返回默认实例
                return zzb;
            case 6:
                // Locking occurs only while zze is still null.
                zzahv parser = zze;
                if (parser == null) {
                    synchronized (zzaor.class) {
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
