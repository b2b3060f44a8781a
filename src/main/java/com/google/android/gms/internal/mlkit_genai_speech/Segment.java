package com.google.android.gms.internal.mlkit_genai_speech;

public final class Segment extends zzagg implements MessageLiteOrBuilder {
    private static final Segment defaultInstance;
    private static volatile Parser parser;
    private int flags_;
    private int startIndex_;
    private int endIndex_;

    private Segment() {}

    @Override
    protected final Object zzb(int method, Object arg1, Object arg2) {
        // Worked case: method 5 becomes case 4 and returns a WaveformBuilder. The null argument is
        // accepted because that constructor never reads its key.
        switch (method - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return zzA(
                        defaultInstance,
                        "", new Object[]{"", "", ""});
            case 3:
                return new Segment();
            case 4:
                return new WaveformBuilder(null);
            case 5:
                return defaultInstance;
            case 6:
                Parser parser = Segment.parser;
                if (parser == null) {
                    synchronized (Segment.class) {
                        parser = Segment.parser;
                        if (parser == null) {
                            parser = new zzagb(defaultInstance);
                            Segment.parser = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    static {
        // Built with the private constructor, so every int field of the default starts at 0.
        Segment instance = new Segment();
        defaultInstance = instance;
        zzagg.zzD(Segment.class, instance);
    }

    static Segment getDefaultInstance() {
        return defaultInstance;
    }
}
