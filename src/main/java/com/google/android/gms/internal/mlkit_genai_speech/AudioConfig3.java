/*
 * Holds an audio configuration message made of encoding, language, sample rate, timeouts and audio
 * format, and marks each one in a bit of flags when it is set. Callers build instances through
 * newBuilder, and the AudioConfigBuilder3 it returns calls the static setters below on the message
 * it holds in zza. zzb answers the runtime's numbered requests: the default instance, a fresh
 * object, a builder, a parser made on first use, or the cached init byte.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class AudioConfig3 extends zzagg implements zzaho {
    private static final AudioConfig3 DEFAULT_INSTANCE;
    private static volatile zzahv parser;
    private boolean enableFlag;
    int encoding;
    private zzago modelOptions;
    private String tag;
    /**
     * Starts at 2. zzb's default branch only ever writes 0 or 1 here, and case 0 returns whatever
     * is stored.
     */
    private byte memoizedInit = 2;
    /**
     * One bit per setter: audio format 1, encoding 2, language 4, sample rate 8, timeouts 0x10.
     * For example, setting language and then sample rate leaves 12.
     */
    int flags = 0;
    String language = "";
    int sampleRate = 0;
    TimeoutSettings timeouts;
    SpeechRequest2 audioFormat;

    static {
        // Built once when the class loads, so DEFAULT_INSTANCE is set before newBuilder,
        // defaultInstance or zzb can read it.
        AudioConfig3 audioConfig3 = new AudioConfig3();
        DEFAULT_INSTANCE = audioConfig3;
        zzagg.zzD(AudioConfig3.class, audioConfig3);
    }

    private AudioConfig3() {
        this.modelOptions = zzagg.zzx();
        this.enableFlag = false;
        this.tag = "";
    }

    public static AudioConfigBuilder3 newBuilder() {
        // The cast holds only while zzo yields an AudioConfigBuilder3, which is the type that zzb
        // case 4 creates.
        return (AudioConfigBuilder3) DEFAULT_INSTANCE.zzo();
    }

    static void setEncoding(AudioConfig3 config, AudioEncoding value) {
        // Stores the enum's wire number. A null value fails on getNumber before the flag bit is
        // set.
        config.encoding = value.getNumber();
        config.flags |= 2;
    }

    static void setAudioFormat(AudioConfig3 config, SpeechRequest2 value) {
        // getClass throws NullPointerException on null, so a null argument leaves both the field
        // and flags unchanged.
        value.getClass();
        config.audioFormat = value;
        config.flags |= 1;
    }

    static void setTimeouts(AudioConfig3 config, TimeoutSettings value) {
        value.getClass();
        config.timeouts = value;
        config.flags |= 0x10;
    }

    static void setLanguage(AudioConfig3 config, String value) {
        value.getClass();
        config.flags |= 4;
        config.language = value;
    }

    static void setSampleRate(AudioConfig3 config, SampleRate value) {
        config.sampleRate = value.getNumber();
        config.flags |= 8;
    }

    @Override
    protected final Object zzb(int methodToInvoke, Object arg0, Object arg1) {
        // The runtime index minus one picks the branch, so methodToInvoke 1 reads the init byte
        // and 7 returns the parser. Unmatched indexes, including 2, fall through to default.
        switch (methodToInvoke - 1) {
            case 0:
                return Byte.valueOf(this.memoizedInit);
            case 2:
                return zzA(DEFAULT_INSTANCE, "", new Object[]{"", "", "", AudioEncoding.internalGetValueMap(), "", "", "", SampleRate.internalGetValueMap(), "", "", ""});
            case 3:
                return new AudioConfig3();
            case 4:
                return new AudioConfigBuilder3(null);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: the volatile read skips the lock once the parser is set,
                // and the second read inside the lock stops two threads from each creating one.
                zzahv enumLiteMaps = parser;
                if (enumLiteMaps == null) {
                    synchronized (AudioConfig3.class) {
                        enumLiteMaps = parser;
                        if (enumLiteMaps == null) {
                            enumLiteMaps = new zzagb(DEFAULT_INSTANCE);
                            parser = enumLiteMaps;
                        }
                    }
                }
                return enumLiteMaps;
            default:
                // Records 1 when arg0 is non-null and 0 when it is null, then returns null.
                this.memoizedInit = arg0 == null ? (byte) 0 : 1;
                return null;
        }
    }

    static AudioConfig3 defaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
