/*
 * Keeps a default zzaow in zzb, a zzagb cache in zze and a per-instance byte zzi. zzb returns the
 * default for code 6 before switching, zzi for code 1, zzA's result for 3, a new zzaow for 4, a
 * zzaov for 5 and the cached zzagb for 7. Every other code sets zzi from whether obj is null and
 * returns null.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaow extends zzagg implements zzaho {

    // 获取默认实例
    static zzaow zzc(){
        return zzb;
    }

    private int zzf;
    private zzare zzh;
    private byte zzi;

    private String zzg;
    private static final zzaow zzb;
    private static volatile zzahv zze;

    private zzaow() {
        // zzi starts at 2 and zzg as a non-null string; the store below only ever writes 0 or 1
        // into zzi.
        this.zzi = (byte) 2;
        this.zzg = "";
    }
    static {
        zzaow defaultInstance = new zzaow();
        zzb = defaultInstance;
        zzagg.zzD(zzaow.class, defaultInstance);
    }

    @Override
    protected final Object zzb(int i, Object obj, Object obj2) {
        if (i == 6) {
            return zzb; // 返回默认实例
        }
        switch (i - 1) {
            case 0:
                return this.zzi;
            case 2:
                Object[] arr = new Object[]{
                        "",
                        "",
                        ""
                };

                return zzA(zzb, "", arr);

            case 3:   // 创建新实例
                return new zzaow();
            case 4:
                return new zzaov(null);
            case 6:
                zzahv parser = zze;
                if (parser == null) {
                    synchronized (zzaow.class) {
                        parser = zze;
                        if (parser == null) {
                            parser = new zzagb(zzb);
                            zze = parser;
                        }
                    }
                }
                return parser;

            case 1:
            default:  // 设置是否已初始化
                this.zzi = (obj == null) ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
