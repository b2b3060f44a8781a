/*
 * Stream options whose only settable value sits in a payload slot: setEnabled stores a boxed
 * Boolean and sets payloadCase to 1. newBuilder returns a StreamOptionsBuilder that calls
 * setEnabled on the message it holds. zzb gives the runtime field info, instances, the builder and
 * a parser made on first use.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class StreamOptions extends zzagg implements zzaho {
    private static final StreamOptions DEFAULT_INSTANCE;
    private static volatile zzahv parser;
    private int bitfield;
    Object payload;
    private int optionValue;
    /**
     * Stays 0 until setEnabled runs, then becomes 1.
     */
    int payloadCase;

    static {
        StreamOptions instance = new StreamOptions();
        DEFAULT_INSTANCE = instance;
        zzagg.zzD(StreamOptions.class, instance);
    }

    private StreamOptions() {
        this.payloadCase = 0;
    }

    public static StreamOptionsBuilder newBuilder() {
        StreamOptions options = DEFAULT_INSTANCE;
        // The cast relies on zzo returning the builder type that zzb case 4 creates.
        return (StreamOptionsBuilder) options.zzo();
    }

    static void setEnabled(StreamOptions options, boolean value) {
        options.payloadCase = 1;
        // Autoboxed to Boolean because payload is an Object. False is stored as well, so the case
        // stays 1 after setEnabled(false).
        options.payload = value;
    }

    @Override
    protected final Object zzb(int methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return zzA(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new StreamOptions();
            case 4:
                return new StreamOptionsBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                zzahv enumLiteMaps = parser;
                if (enumLiteMaps == null) {
                    synchronized (StreamOptions.class) {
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

    static StreamOptions defaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
