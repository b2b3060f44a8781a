/*
 * Carries one end-reason code as a raw int and turns it into an EndReason when read, falling back
 * to END_REASON_UNKNOWN when the number has no matching constant. The field info in zzb pairs the
 * code with EndReasonConverter.INSTANCE. The builder, default instance and lazily created parser
 * follow the same pattern as the other messages in this package.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class EndReasonEvent extends zzagg implements zzaho {
    private static final EndReasonEvent DEFAULT_INSTANCE;
    private static volatile zzahv parser;
    /**
     * Kept as a raw number so that values with no EndReason constant are preserved. getEndReason
     * maps it.
     */
    private int endReasonCode;
    private int flags;

    static {
        EndReasonEvent instance = new EndReasonEvent();
        DEFAULT_INSTANCE = instance;
        zzagg.zzD(EndReasonEvent.class, instance);
    }

    private EndReasonEvent() {
        this.endReasonCode = 0;
    }

    @Override
    protected final Object zzb(int methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return zzA(DEFAULT_INSTANCE, "", new Object[]{"", "", EndReasonConverter.INSTANCE});
            case 3:
                return new EndReasonEvent();
            case 4:
                return new EndReasonEventBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                zzahv enumLiteMaps = parser;
                if (enumLiteMaps == null) {
                    synchronized (EndReasonEvent.class) {
                        enumLiteMaps = parser;
                        if (enumLiteMaps == null) {
                            enumLiteMaps = new zzagb(DEFAULT_INSTANCE);
                            parser = enumLiteMaps;
                        }
                    }
                }
                return enumLiteMaps;
            default:
                throw null;
        }
    }

    /**
     * Returns the same object as defaultInstance(), but this one is public.
     */
    public static EndReasonEvent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static EndReasonEvent defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final EndReason getEndReason() {
        // forNumber returns null for a number with no constant, and that case yields
        // END_REASON_UNKNOWN, so this method never returns null.
        EndReason forNumber = EndReason.forNumber(this.endReasonCode);
        return forNumber == null ? EndReason.END_REASON_UNKNOWN : forNumber;
    }
}
