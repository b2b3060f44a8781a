/*
 * Defines a message type built on zzagd rather than zzagg. Its only declared field is a one-byte
 * status, zzg. zzb returns that byte for the first request and overwrites it in the default
 * branch. zzaju ties itself to this type through the default instance that the public zze()
 * returns.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzajr extends zzagd implements zzaho {
    private static volatile zzahv zzf;
    private static final zzajr zze = new zzajr();
    /**
     * Starts at 2, a value the default branch never writes because it stores only 0 or 1, so 2
     * shows that nothing has been recorded yet.
     */
    private byte zzg = 2;

    static {
        zzagg.zzD(zzajr.class, zze);
    }

    private zzajr() {
    }

    static zzajr zzc() {
        return zze;
    }

    /**
     * Public twin of the package-private zzc that returns the same object, so callers outside the
     * package can reach the default instance.
     */
    public static zzajr zze() {
        return zze;
    }

    // Dispatches on method: init state, schema info, new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int method, Object value, Object extra) {
        switch (method - 1) {
            case 0:
                // Unlike the zzagg-based classes, this returns the stored byte rather than a
                // constant.
                return zzg;
            case 2:
                // A null array is passed because the class declares no field besides the status
                // byte.
                return zzA(zze, "", null);
            case 3:
                return new zzajr();
            case 4:
                return new zzajq(null);
            case 5:
                return zze;
            case 6:
                zzahv parser = zzf;
                if (parser == null) {
                    synchronized (zzajr.class) {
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
                zzg = value == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
