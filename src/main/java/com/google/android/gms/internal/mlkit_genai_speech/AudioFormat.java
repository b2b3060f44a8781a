/*
 * Message type with two int fields whose shared default instance is created when the class loads
 * and passed to zzagg.zzD. zzb answers numbered requests with that default, a fresh instance, a
 * SpeechMetricsBuilder built on the default, a field table, or a parser made on first use.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class AudioFormat extends zzagg implements MessageLiteOrBuilder {
    private static final AudioFormat defaultInstance;
    private static volatile Parser parser;
    private int sampleRate_;
    private int encoding_;

    private AudioFormat() {}

    @Override
    protected final Object zzb(int method, Object arg1, Object arg2) {
        // Codes are shifted down by one, so method 7 reaches case 6. Method 2, or any code not
        // listed, falls to default, where throw null raises a NullPointerException.
        switch (method - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return zzA(
                        defaultInstance,
                        "", new Object[]{"", "", ModeEnum.VERIFIER});
            case 3:
                return new AudioFormat();
            case 4:
                return new SpeechMetricsBuilder(null);
            case 5:
                return defaultInstance;
            case 6:
                Parser parser = AudioFormat.parser;
                if (parser == null) {
                    // The volatile field is read again under the class lock, so concurrent first
                    // calls cannot create two parsers.
                    synchronized (AudioFormat.class) {
                        parser = AudioFormat.parser;
                        if (parser == null) {
                            parser = new zzagb(defaultInstance);
                            AudioFormat.parser = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    static {
        AudioFormat instance = new AudioFormat();
        defaultInstance = instance;
        zzagg.zzD(AudioFormat.class, instance);
    }

    static AudioFormat getDefaultInstance() {
        return defaultInstance;
    }
}
