/*
 * Holds a start time and an end time as longs, both 0 in the default instance, and exposes them
 * through plain getters. SessionEvent returns one of these when its payload case is 2, and
 * otherwise hands out DEFAULT_INSTANCE from getDefaultInstance. zzb follows the package's message
 * pattern: a constant init byte of 1, field info, fresh instances, a TimingInfoBuilder3 and a
 * parser built once under a class lock.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class TimingInfo3 extends zzagg implements zzaho {
    private static final TimingInfo3 DEFAULT_INSTANCE;
    private static volatile zzahv parser;
    /**
     * Nothing here enforces a unit or an order between start and end. The getters return the
     * values as stored.
     */
    private long endTime;
    private int flags;
    private long startTime;
    private int unusedInt;

    static {
        TimingInfo3 instance = new TimingInfo3();
        DEFAULT_INSTANCE = instance;
        zzagg.zzD(TimingInfo3.class, instance);
    }

    private TimingInfo3() {
    }

    @Override
    protected final Object zzb(int methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return zzA(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new TimingInfo3();
            case 4:
                return new TimingInfoBuilder3(null);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                zzahv enumLiteMaps = parser;
                if (enumLiteMaps == null) {
                    synchronized (TimingInfo3.class) {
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

    static TimingInfo3 defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static TimingInfo3 getDefaultInstance() {
        // Public twin of defaultInstance(); both return the same object.
        return DEFAULT_INSTANCE;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final long getEndTime() {
        return this.endTime;
    }
}
