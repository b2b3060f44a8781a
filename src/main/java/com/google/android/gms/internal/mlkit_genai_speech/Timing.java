package com.google.android.gms.internal.mlkit_genai_speech;

public final class Timing extends zzagg implements MessageLiteOrBuilder {
    private static final Timing defaultInstance;
    private static volatile Parser parser;
    private float startSeconds_;
    private long durationMicros_;
    private float endSeconds_;
    private int flags_;

    private Timing() {}

    @Override
    protected final Object zzb(int method, Object arg1, Object arg2) {
        // Because of the minus one, each case label is one below its method code: method 6 reaches
        // case 5 and returns the default. Codes not listed throw NullPointerException.
        switch (method - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return zzA(
                        defaultInstance,
                        "", new Object[]{"", "", "", ""});
            case 3:
                return new Timing();
            case 4:
                return new ResultPayloadBuilder(null);
            case 5:
                return defaultInstance;
            case 6:
                Parser parser = Timing.parser;
                if (parser == null) {
                    synchronized (Timing.class) {
                        parser = Timing.parser;
                        if (parser == null) {
                            parser = new zzagb(defaultInstance);
                            Timing.parser = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    static {
        // ResultPayloadBuilder's constructor calls getDefaultInstance, which makes this block run
        // before that builder can take the default.
        Timing instance = new Timing();
        defaultInstance = instance;
        zzagg.zzD(Timing.class, instance);
    }

    static Timing getDefaultInstance() {
        return defaultInstance;
    }
}
