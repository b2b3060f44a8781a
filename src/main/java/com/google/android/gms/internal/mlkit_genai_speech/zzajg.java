/*
 * Defines a small message type with an int zzf and two booleans. The static block creates the
 * default instance and registers it with zzagg. zzb serves runtime requests by method number, and
 * zzc exposes the default instance to the builder zzajf.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzajg extends zzagg implements zzaho {

    private static final zzajg zzb;
    private static volatile zzahv zze;
    private int zzf;
    private boolean zzh;
    private boolean zzg;

    static {
        zzajg defaultInstance = new zzajg();
        zzb = defaultInstance;
        zzagg.zzD(zzajg.class, defaultInstance);
    }

    private zzajg() {
        // zzg starts true in every instance, the default included, while zzh keeps the Java
        // default of false.
        this.zzg = true;
    }

    // Dispatches on method: init state, schema info, new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int method, Object value, Object extra) {
        switch (method - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                // Only empty strings are passed here; this message's array names no helper object
                // or class.
                return zzA(zzb, "", new Object[]{"", "", ""});
            case 3:
                return new zzajg();
            case 4:
                return new zzajf(null);
            case 5:
                return zzb;
            case 6:
                zzahv parser = zze;
                if (parser == null) {
                    synchronized (zzajg.class) {
                        parser = zze;
                        // Double-checked creation: zze is read without the lock first and then
                        // rechecked under it, so only one parser is ever stored.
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

    static zzajg zzc() {
        return zzb;
    }
}
