package com.google.android.gms.internal.mlkit_genai_speech;

public final class Waveform extends zzagg implements MessageLiteOrBuilder {
    private static final Waveform defaultInstance;
    private static volatile Parser parser;
    private float rmsLevel_;
    private float maxAmplitude_;
    private int sampleCount_;
    private int flags_;
    private float minAmplitude_;
    private float meanLevel_;

    private Waveform() {}

    @Override
    protected final Object zzb(int method, Object arg1, Object arg2) {
        // Example: method 7 becomes case 6 and returns the cached parser. Method 2 becomes case 1,
        // which has no branch, so it throws NullPointerException.
        switch (method - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return zzA(
                        defaultInstance,
                        "", new Object[]{"", "", "", "", KindEnum.VERIFIER, "", ""});
            case 3:
                return new Waveform();
            case 4:
                return new TimingBuilder(null);
            case 5:
                return defaultInstance;
            case 6:
                Parser parser = Waveform.parser;
                if (parser == null) {
                    synchronized (Waveform.class) {
                        parser = Waveform.parser;
                        if (parser == null) {
                            parser = new zzagb(defaultInstance);
                            Waveform.parser = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    static {
        // The private constructor sets nothing, so every field of the default starts at zero.
        Waveform instance = new Waveform();
        defaultInstance = instance;
        zzagg.zzD(Waveform.class, instance);
    }

    static Waveform getDefaultInstance() {
        return defaultInstance;
    }
}
