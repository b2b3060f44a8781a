/*
 * An event with a single payload slot that holds either an EndReasonEvent (payloadCase 1) or a
 * TimingInfo3 (payloadCase 2), matching the order of the two classes in zzb's field info. Readers
 * check the case with isTimingPayload or use the typed getters. On a mismatch, those getters
 * return the matching default instance instead of returning null or failing on a cast.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class SessionEvent extends zzagg implements zzaho {
    private static final SessionEvent DEFAULT_INSTANCE;
    private static volatile zzahv parser;
    private Object payload;
    /**
     * Set to 0 by the constructor, and with that value both getters return default instances.
     */
    private int payloadCase;

    static {
        SessionEvent instance = new SessionEvent();
        DEFAULT_INSTANCE = instance;
        zzagg.zzD(SessionEvent.class, instance);
    }

    private SessionEvent() {
        this.payloadCase = 0;
    }

    @Override
    protected final Object zzb(int methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return zzA(DEFAULT_INSTANCE, "", new Object[]{"", "", EndReasonEvent.class, TimingInfo3.class});
            case 3:
                return new SessionEvent();
            case 4:
                return new SessionEventBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                zzahv enumLiteMaps = parser;
                if (enumLiteMaps == null) {
                    synchronized (SessionEvent.class) {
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

    public static SessionEvent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static SessionEvent defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * True only for timing payloads. False covers both end-reason events and an empty slot.
     */
    public final boolean isTimingPayload() {
        return this.payloadCase == 2;
    }

    public final EndReasonEvent getEndReasonEvent() {
        // Checking the case before casting avoids a ClassCastException when payload holds a
        // TimingInfo3.
        if (this.payloadCase == 1) {
            return (EndReasonEvent) this.payload;
        }
        // Returns a default instance, never null, so callers can call getEndReason on the result
        // directly.
        return EndReasonEvent.getDefaultInstance();
    }

    public final TimingInfo3 getTimingInfo() {
        if (this.payloadCase == 2) {
            return (TimingInfo3) this.payload;
        }
        // The default instance reports a start and end time of 0.
        return TimingInfo3.getDefaultInstance();
    }
}
