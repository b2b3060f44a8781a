/*
 * Keeps one default instance, which the static block builds and passes to zzagg.zzD. zzb
 * dispatches on the code minus one: code 4 returns a new zzaol, 5 a zzaoj, 6 the default and 7 a
 * shared zzagb. The zzaoj constructors obtain the default through zzc().
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaol extends zzagg implements zzaho {

    static zzaol zzc() {
        return zzb;
    }
    private int zzf;
    private int zzg;
    private float zzj;
    private boolean zzh;
    private float zzi;

    // 默认实例
    private static final zzaol zzb;

    private static volatile zzahv zze;

    // 静态初始化块，创建默认实例
    static {
        zzaol defaultInstance = new zzaol();
        zzb = defaultInstance;
        zzagg.zzD(zzaol.class, defaultInstance);
    }

    // 默认构造函数（私有）
    private zzaol() {
    }

    // 动态方法，用于根据参数执行不同的逻辑
    @Override
    protected final Object zzb(int i, Object obj, Object obj2) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // zzaok.zza travels in the third slot of this array, which is rebuilt on every
                // call.
                Object[] objArr = new Object[]{"", "", zzaok.zza, "", "", ""};
                return zzA(zzb, "", objArr);
            case 3:
                // 创建新实例
                return new zzaol();
            case 4:
                // 创建构建器实例
                return new zzaoj(null);
            case 5:
                // 返回默认实例
                return zzb;
            case 6:
                // The volatile zze is read once into a local; the re-read under the class lock
                // ensures only one zzagb is built.
                zzahv parser = zze;
                if (parser == null) {
                    synchronized (zzaol.class) {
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
