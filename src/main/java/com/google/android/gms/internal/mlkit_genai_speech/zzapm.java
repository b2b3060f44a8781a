/*
 * Keeps a default zzapm, which is made and registered through zzagg.zzD when the class loads. zzb
 * subtracts one from its code: 1 returns the byte 1, 3 a zzA result over a four-entry array, 4 a
 * new zzapm, 5 a zzapl, 6 the default and 7 a zzagb created once. zzc() shares the default with
 * zzapl.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzapm extends zzagg implements zzaho {


    static zzapm zzc(){
        return zzb;
    }

    private int zzf;
    private zzagl zzh;
    private zzagn zzi;
    private int zzg;
    private static final zzapm zzb;
    private static volatile zzahv zze;

    private zzapm() {
        // zzh and zzi start from the inherited zzu() and zzw() in each new instance.
        this.zzh = zzu();
        this.zzi = zzw();
    }

    static {
        zzapm defaultInstance = new zzapm();
        zzb = defaultInstance;
        zzagg.zzD(zzapm.class, defaultInstance);
    }

    @Override
    protected final Object zzb(int i, Object obj, Object obj2) {

        switch (i - 1) {
            case 0:
                return (byte) 1;

            case 2:

                Object[] objArr = new Object[]{
                        "", "",
                        "", ""
                };

                return zzA(zzb, "", objArr);
            case 3:  // 创建当前消息实例

                return new zzapm();

            case 4: // 创建构建器实例

                return new zzapl(null);

            case 5: // 获取默认实例
                return zzb;

            case 6:
                zzahv parser = zze;
                if (parser == null) {
                    synchronized (zzapm.class) {
                        parser = zze;
                        if (parser == null) {
                            parser = new zzagb(zzb);
                            zze = parser;
                        }
                    }
                }
                return parser;
            // Code 2 and out-of-range codes throw NullPointerException.
            default:
                throw null;
        }
    }

}
