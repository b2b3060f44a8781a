/*
 * Holds two ints, zzf and zzg, and passes zzamr.zza in the array given to zzA for operation 3.
 * Operation 5 returns a zzamq built on the zzc default, and operation 7 returns one zzagb shared
 * across threads.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzams extends zzagg implements zzaho {

    private static final zzams zzb;
    private int zzf;
    private static volatile zzahv zze;
    private int zzg;

    private zzams() {
    }

    @Override
    protected final Object zzb(final int operation, final Object firstArgument, final Object secondArgument) {
        zzahv parser;
        // Dispatches on the zero-based operation code.
        switch (operation - 1) {
            case 0:
                // Operation 1 always yields the byte 1 for this type.
                return Byte.valueOf((byte) 1);
            case 2:
                return zzA(zzb,
                        "",
                        new Object[]{"", "", zzamr.zza});
            case 3:
                return new zzams();
            case 4:
                return new zzamq(null);
            case 5:
                return zzb;
            case 6:
                parser = zze;
                if (parser == null) {
                    synchronized (zzams.class) {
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
                // Codes with no case, such as 2, raise a NullPointerException through throw null.
                throw null;
        }
    }

    static zzams zzc() {
        return zzb;
    }

    static {
        // Made once here; zzc and operation 6 both return this same object.
        zzams defaultInstance = new zzams();
        zzagg.zzD(zzams.class, defaultInstance);
        zzb = defaultInstance;
    }
}
