/*
 * Defines a message type built on zzagd, like zzajr and zzaju. Unlike those two, it declares real
 * fields: two ints, a boolean and two strings that start empty. The status byte zzl starts at 2;
 * zzb returns it for the first request and overwrites it with 0 or 1 in the default branch. zzaki
 * is the builder and zzc returns the default instance.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzakj extends zzagd implements zzaho {
    private static volatile zzahv zzf;
    private static final zzakj zze = new zzakj();
    private int zzg;
    private int zzh;
    private boolean zzi;
    private String zzj = "";
    private String zzk = "";
    /**
     * 2 is never written by the default branch, so it marks that no status has been recorded yet.
     */
    private byte zzl = 2;

    static {
        zzagg.zzD(zzakj.class, zze);
    }

    private zzakj() {
    }

    // Dispatches on method: init state, schema info, new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int method, Object value, Object extra) {
        switch (method - 1) {
            case 0:
                // Returns the stored byte rather than a constant, unlike the zzagg-based classes.
                return zzl;
            case 2:
                return zzA(
                        zze,
                        "",
                        new Object[]{"", "", "", "", ""}
                );
            case 3:
                return new zzakj();
            case 4:
                return new zzaki(null);
            case 5:
                return zze;
            case 6:
                zzahv parser = zzf;
                if (parser == null) {
                    synchronized (zzakj.class) {
                        parser = zzf;
                        if (parser == null) {
                            parser = new zzagb(zze);
                            zzf = parser;
                        }
                    }
                }
                return parser;
            default:
                // Records whether the message has been marked initialized.
                zzl = value == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }

    static zzakj zzc() {
        return zze;
    }
}
