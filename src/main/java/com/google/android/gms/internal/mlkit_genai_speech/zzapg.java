/*
 * Keeps a default zzapg with nine instance fields of int, string, boolean, float and zzatq types.
 * The static block creates the default and registers it through the inherited zzD. zzb subtracts
 * one from its code: 1 returns the byte 1, 3 the zzA result over a nine-entry array, 4 a new
 * zzapg, 5 a zzapf and 6 the default. Code 7 returns a zzagb built once under the class lock.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzapg extends zzagg implements zzaho {

    // 获取默认实例
    static zzapg zzc(){
        return zzb;
    }

    private int zzf;
    private float zzi;
    private String zzm;
    private boolean zzl;
    private boolean zzj;
    private String zzh;
    private zzatq zzk;
    private String zzg;
    private boolean zzn;

    // 默认实例
    private static final zzapg zzb;
    private static volatile zzahv zze;

    // 默认构造函数（私有）
    private zzapg() {
        // All three string fields start non-null in every new instance, the default included.
        zzg = "";  // 初始化为空字符串
        zzh = "";    // 初始化为空字符串
        zzm = ""; // 初始化为空字符串
    }

    // 静态代码块：初始化默认实例
    static {
        zzapg defaultInstance = new zzapg();
        zzb = defaultInstance;
        zzD(zzapg.class, defaultInstance);
    }

    @Override
    protected final Object zzb(int i, Object obj, Object obj2) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{"", "", "", "", "", "", "", "", ""};
                return zzA(zzb, "", objArr);
            case 3:
                // 创建新实例
                return new zzapg();
            case 4:
                // 创建构建器实例
                return new zzapf(null);
            case 5:
                // 返回默认实例
                return zzb;
            case 6:
                zzahv parser = zze;
                if (parser == null) {
                    synchronized (zzapg.class) {
                        parser = zze;
                        if (parser == null) {
                            parser = new zzagb(zzb);
                            zze = parser;
                        }
                    }
                }
                return parser;
            default:
                // Other codes, such as 2, throw NullPointerException.
                throw null;
        }
    }


}
