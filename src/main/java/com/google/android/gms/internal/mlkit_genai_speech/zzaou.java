/*
 * Extends zzagd and keeps a default instance in zze, a zzagb cache in zzf and a per-instance byte
 * zzk. zzb answers code 1 with zzk, 3 with zzA, 4 with a new zzaou, 5 with a zzaos and 7 with the
 * cached zzagb. Any other code stores in zzk whether obj was null and returns null.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaou extends zzagd implements zzaho {

    static zzaou zzc(){
        return zze;
    }

    private int zzg;
    private zzart zzi;
    private int zzh;
    private boolean zzj;

    private static final zzaou zze;
    private static volatile zzahv zzf;
    private byte zzk;

    private zzaou() {
        // zzk starts at 2, a value the store below never writes, so a fresh instance can be told
        // apart from one set to 0 or 1.
        this.zzk = (byte) 2;
    }

    static {
        zzaou defaultInstance = new zzaou();
        zze = defaultInstance;
        zzagg.zzD(zzaou.class, zze);
    }

    @Override
    protected final Object zzb(int i, Object obj, Object obj2) {
        // Code 6 returns the default before the switch, so the switch's case 6 corresponds to code
        // 7.
        if (i == 6) {
            return zze; // 返回默认实例
        }
        switch (i - 1) {
            case 0:
                return this.zzk;
            case 2:
                Object[] arr = new Object[]{
                        "",
                        "",
                        zzaot.zza,
                        "",
                        ""
                };

                return zzA(zze, "", arr);

            case 3:   // 创建新实例
                return new zzaou();
            case 4:
                return new zzaos(null);
            case 6:
                zzahv parser = zzf;
                if (parser == null) {
                    synchronized (zzaou.class) {
                        parser = zzf;
                        if (parser == null) {
                            parser = new zzagb(zze);
                            zzf = parser;
                        }
                    }
                }
                return parser;

            case 1:
            default:  // 设置是否已初始化
                this.zzk = (obj == null) ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
