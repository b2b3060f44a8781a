/*
 * A recognition configuration with an audio format, an on-device switch and one payload slot that
 * the setters here fill with either a ModeSettings or a RecognizerOptions3. payloadCase records
 * which type is in payload: 6 for ModeSettings, 8 for RecognizerOptions3, and 0 before either
 * setter runs. The plain fields use presence bits in flags. RecognitionConfigBuilder calls the
 * static setters on the message it holds, and zzb supplies the runtime with field info, instances,
 * the builder and the parser.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class RecognitionConfig extends zzagg implements zzaho {
    private static final RecognitionConfig DEFAULT_INSTANCE;
    private static volatile zzahv parser;
    SpeechRequest2 audioFormat;
    int flags;
    Object payload;
    private String displayName;
    private boolean enabled;
    private int encoding;
    /**
     * Records the type held in payload. Readers must check it before casting payload, because the
     * two payload setters overwrite each other.
     */
    int payloadCase;
    boolean useOnDevice;

    static {
        RecognitionConfig instance = new RecognitionConfig();
        DEFAULT_INSTANCE = instance;
        zzagg.zzD(RecognitionConfig.class, instance);
    }

    private RecognitionConfig() {
        this.payloadCase = 0;
        this.displayName = "";
        // On-device use defaults to true even before setUseOnDevice sets flag bit 8.
        this.useOnDevice = true;
    }

    public static RecognitionConfigBuilder newBuilder() {
        return (RecognitionConfigBuilder) DEFAULT_INSTANCE.zzo();
    }

    static void setOptions(RecognitionConfig config, RecognizerOptions3 value) {
        // Null is rejected before payload or payloadCase change, so the slot never holds null with
        // case 8.
        value.getClass();
        config.payload = value;
        // Replaces any ModeSettings stored earlier. For example, calling setSource and then
        // setOptions leaves payloadCase 8 and only the options.
        config.payloadCase = 8;
    }

    static void setAudioFormat(RecognitionConfig config, SpeechRequest2 value) {
        value.getClass();
        config.audioFormat = value;
        config.flags |= 0x10;
    }

    static void setSource(RecognitionConfig config, ModeSettings value) {
        value.getClass();
        config.payload = value;
        config.payloadCase = 6;
    }

    static void setUseOnDevice(RecognitionConfig config, boolean value) {
        // Bit 8 is set for either value, so an explicit true can be told apart from the untouched
        // default.
        config.flags |= 8;
        config.useOnDevice = value;
    }

    // Protobuf-lite runtime operations, selected by index.
    @Override
    protected final Object zzb(int methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // Four message classes follow the encoding map, but only ModeSettings and
                // RecognizerOptions3 have setters in this class.
                return zzA(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", AudioEncoding.internalGetValueMap(), "", "", "", ModeSettings.class, AlternateConfig.class, RecognizerOptions3.class, ExtendedConfig.class});
            case 3:
                return new RecognitionConfig();
            case 4:
                return new RecognitionConfigBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                zzahv enumLiteMaps = parser;
                if (enumLiteMaps == null) {
                    synchronized (RecognitionConfig.class) {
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

    static RecognitionConfig defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static RecognitionConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
