package com.google.android.gms.internal.mlkit_genai_speech;

public final class RecognizerOptions extends zzagg implements MessageLiteOrBuilder {
    private static final RecognizerOptions defaultInstance;
    private static volatile Parser parser;
    private int mode_;
    private int language_;

    private RecognizerOptions() {}

    @Override
    protected final Object zzb(int method, Object arg1, Object arg2) {
        switch (method - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return zzA(
                        defaultInstance,
                        "", new Object[]{"", "", LevelEnum.VERIFIER});
            case 3:
                return new RecognizerOptions();
            case 4:
                return new VoiceProfileBuilder(null);
            case 5:
                return defaultInstance;
            case 6:
                // Method 7 copies the volatile parser into a local, so the common path reads the
                // volatile only once. On a miss it takes the class lock and checks again before
                // creating a zzagb.
                Parser parser = RecognizerOptions.parser;
                if (parser == null) {
                    synchronized (RecognizerOptions.class) {
                        parser = RecognizerOptions.parser;
                        if (parser == null) {
                            parser = new zzagb(defaultInstance);
                            RecognizerOptions.parser = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    static {
        RecognizerOptions instance = new RecognizerOptions();
        defaultInstance = instance;
        zzagg.zzD(RecognizerOptions.class, instance);
    }

    static RecognizerOptions getDefaultInstance() {
        return defaultInstance;
    }
}
