/*
 * Holds one zzago field set from zzx and links this type to zzamj by naming zzamj.class in the
 * array it passes to zzA. Operation 5 returns a zzamh, whose constructor builds on the default
 * from zzc, and operation 7 returns one shared zzagb.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaml extends zzagg implements zzaho {

    private static final zzaml zzb;
    private static volatile zzahv zze;
    /**
     * Each new instance, including the default, gets its own call to zzx here.
     */
    private zzago zzf = zzx();

    private zzaml() {
    }

    @Override
    protected final Object zzb(final int operation, final Object firstArgument, final Object secondArgument) {
        zzahv parser;
        // Dispatches on the zero-based operation code.
        switch (operation - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return zzA(zzb,
                        "", new Object[]{"", zzamj.class});
            case 3:
                // Apart from the static block, fresh instances come only from this case, because
                // the constructor is private.
                return new zzaml();
            case 4:
                return new zzamh(null);
            case 5:
                return zzb;
            case 6:
                parser = zze;
                if (parser == null) {
                    synchronized (zzaml.class) {
                        parser = zze;
                        if (parser == null) {
                            parser =
                                    new zzagb(zzb);
                            zze = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    static zzaml zzc() {
        return zzb;
    }

    static {
        zzaml defaultInstance = new zzaml();
        zzagg.zzD(zzaml.class, defaultInstance);
        zzb = defaultInstance;
    }
}
