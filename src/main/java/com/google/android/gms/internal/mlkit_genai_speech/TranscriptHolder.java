package com.google.android.gms.internal.mlkit_genai_speech;

public final class TranscriptHolder extends zzagg implements MessageLiteOrBuilder {
    private static final TranscriptHolder defaultInstance;
    private static volatile Parser parser;
    private boolean isPartial_;
    /**
     * The constructor does not set this field, so a fresh instance holds null here until it is
     * filled.
     */
    private Transcript transcript_;
    private boolean isFinal_;
    private int flags_;

    private TranscriptHolder() {}

    @Override
    protected final Object zzb(int method, Object arg1, Object arg2) {
        // Method 1 returns the byte 1. Method 2, and any code outside 1 to 7, falls through to
        // throw null and so raises a NullPointerException.
        switch (method - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return zzA(
                        defaultInstance,
                        "", new Object[]{"", "", "", ""});
            case 3:
                return new TranscriptHolder();
            case 4:
                return new SessionBuilder(null);
            case 5:
                return defaultInstance;
            case 6:
                Parser parser = TranscriptHolder.parser;
                if (parser == null) {
                    synchronized (TranscriptHolder.class) {
                        parser = TranscriptHolder.parser;
                        if (parser == null) {
                            parser = new zzagb(defaultInstance);
                            TranscriptHolder.parser = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    static {
        TranscriptHolder instance = new TranscriptHolder();
        defaultInstance = instance;
        zzagg.zzD(TranscriptHolder.class, instance);
    }

    static TranscriptHolder getDefaultInstance() {
        return defaultInstance;
    }
}
