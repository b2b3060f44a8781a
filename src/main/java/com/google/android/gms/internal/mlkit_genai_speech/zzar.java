/*
 * Holds an int bit mask zzf, four strings that start empty and an int zzk starting at 1. zzf, zzg
 * and zzk are package-visible. zza() obtains a zzao from the default instance. The access$ helpers
 * write zzk and zzg, and each sets its own bit in zzf. Codes 3 to 7 of zzb follow the same pattern
 * as the other types here.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzar extends zzagg implements zzaho {
    private static volatile zzahv zze;
    private static final zzar zzb = new zzar();
    int zzf;
    String zzg = "";
    private String zzh = "";
    private String zzi = "";
    private String zzj = "";
    int zzk = 1;

    static {
        zzagg.zzD(zzar.class, zzb);
    }

    private zzar() {
    }

    public static zzao zza() {
        // The cast throws ClassCastException if zzo() returns something other than a zzao.
        return (zzao) zzb.zzo();
    }

    static void access$7600(zzar message, zzap value) {
        // zzk keeps the int from value.zza(), not the zzap itself, and bit 0x10 records the write.
        // Example: starting from zzf 0, calling access$7700 then access$7600 leaves zzf at 0x11.
        message.zzk = value.zza();
        message.zzf |= 0x10;
    }

    static void access$7700(zzar message, String value) {
        // getClass() throws NullPointerException on a null value before zzf or zzg changes.
        value.getClass();
        message.zzf |= 1;
        message.zzg = value;
    }

    // Generated-message operations selected by code.
    @Override
    protected final Object zzb(int methodToInvoke, Object arg1, Object arg2) {
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return zzA(zzb, "", new Object[]{"", "", "", "", "", ""});
            case 3:
                return new zzar();
            case 4:
                return new zzao(null);
            case 5:
                return zzb;
            case 6:
                zzahv parser = zze;
                if (parser == null) {
                    synchronized (zzar.class) {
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

    static zzar zzc() {
        return zzb;
    }
}
