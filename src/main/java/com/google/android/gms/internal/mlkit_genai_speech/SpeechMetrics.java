package com.google.android.gms.internal.mlkit_genai_speech;

public final class SpeechMetrics extends zzagg implements MessageLiteOrBuilder {
    private static final SpeechMetrics defaultInstance;
    private static volatile Parser parser;
    private int channelCount_;
    private int sampleCount_;
    private boolean enabled_;
    private int bitDepth_;
    private long startTimeMicros_;
    private float gain_;
    private long endTimeMicros_;

    private SpeechMetrics() {}

    @Override
    protected final Object zzb(int method, Object arg1, Object arg2) {
        // Method 1 yields the byte 1, method 3 the field table, method 4 a new SpeechMetrics,
        // method 6 the default, and method 7 the parser. Any other code throws
        // NullPointerException.
        switch (method - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return zzA(
                        defaultInstance,
                        "", new Object[]{"", "", "", "", "", "", ""});
            case 3:
                return new SpeechMetrics();
            case 4:
                return new SourceOptionsBuilder(null);
            case 5:
                return defaultInstance;
            case 6:
                Parser parser = SpeechMetrics.parser;
                if (parser == null) {
                    synchronized (SpeechMetrics.class) {
                        parser = SpeechMetrics.parser;
                        if (parser == null) {
                            // A parser is created here at most once per class, because both the
                            // volatile read and the locked re-check must first see null.
                            parser = new zzagb(defaultInstance);
                            SpeechMetrics.parser = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    static {
        SpeechMetrics instance = new SpeechMetrics();
        defaultInstance = instance;
        zzagg.zzD(SpeechMetrics.class, instance);
    }

    static SpeechMetrics getDefaultInstance() {
        return defaultInstance;
    }
}
