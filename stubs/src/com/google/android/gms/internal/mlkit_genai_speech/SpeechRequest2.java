// Stand-ins for the messages (and one builder) of the shaded protobuf-lite runtime that only the
// tree's descriptive-named files use, written from those callers:
// SpeechRequest2 (built by SpeechRequestBuilder: setConfig / setLabel; a field of AudioConfig3 and
// RecognitionConfig), RecognitionRequest5 (built by RequestBuilder: setAudioConfig /
// setServiceOptions), ModelOptions (built by ServiceOptionsBuilder), RecognizerOptions2 (built by
// ChannelInfoBuilder; a payload class of ErrorInfo2) and SourceOptionsBuilder (SpeechMetrics'
// builder). The tree reads none of their fields back.
package com.google.android.gms.internal.mlkit_genai_speech;

final class SpeechRequest2 extends zzagg implements MessageLiteOrBuilder {
    private static final SpeechRequest2 defaultInstance = new SpeechRequest2();
    private static final Parser parser = new zzagb(defaultInstance);
    private ConfigPayload config;
    private String label = "";

    static {
        zzagg.zzD(SpeechRequest2.class, defaultInstance);
    }

    private SpeechRequest2() {
    }

    static SpeechRequest2 getDefaultInstance() {
        return defaultInstance;
    }

    static void access$7600(SpeechRequest2 request, ConfigPayload value) {
        request.config = value;
    }

    static void access$7700(SpeechRequest2 request, String value) {
        request.label = value;
    }

    // Dispatches on method: new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int method, Object value, Object extra) {
        return standInDispatch(method, defaultInstance, parser, SpeechRequest2::new, () -> new SpeechRequestBuilder(null));
    }
}

final class RecognitionRequest5 extends zzagg implements zzaho {
    private static final RecognitionRequest5 defaultInstance = new RecognitionRequest5();
    private static final zzahv parser = new zzagb(defaultInstance);
    private AudioConfig3 audioConfig;
    private ModelOptions serviceOptions;

    static {
        zzagg.zzD(RecognitionRequest5.class, defaultInstance);
    }

    private RecognitionRequest5() {
    }

    static RecognitionRequest5 getDefaultInstance() {
        return defaultInstance;
    }

    static void setAudioConfig(RecognitionRequest5 request, AudioConfig3 value) {
        request.audioConfig = value;
    }

    static void setServiceOptions(RecognitionRequest5 request, ModelOptions value) {
        request.serviceOptions = value;
    }

    // Dispatches on method: new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int method, Object value, Object extra) {
        return standInDispatch(method, defaultInstance, parser, RecognitionRequest5::new, () -> new RequestBuilder(null));
    }
}

final class ModelOptions extends zzagg implements zzaho {
    private static final ModelOptions defaultInstance = new ModelOptions();
    private static final zzahv parser = new zzagb(defaultInstance);

    static {
        zzagg.zzD(ModelOptions.class, defaultInstance);
    }

    private ModelOptions() {
    }

    static ModelOptions getDefaultInstance() {
        return defaultInstance;
    }

    // Dispatches on method: new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int method, Object value, Object extra) {
        return standInDispatch(method, defaultInstance, parser, ModelOptions::new, () -> new ServiceOptionsBuilder(null));
    }
}

final class RecognizerOptions2 extends zzagg implements MessageLiteOrBuilder {
    private static final RecognizerOptions2 defaultInstance = new RecognizerOptions2();
    private static final Parser parser = new zzagb(defaultInstance);

    static {
        zzagg.zzD(RecognizerOptions2.class, defaultInstance);
    }

    private RecognizerOptions2() {
    }

    static RecognizerOptions2 getDefaultInstance() {
        return defaultInstance;
    }

    // Dispatches on method: new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int method, Object value, Object extra) {
        return standInDispatch(method, defaultInstance, parser, RecognizerOptions2::new, () -> new ChannelInfoBuilder(null));
    }
}

final class SourceOptionsBuilder extends zzaga implements MessageLiteOrBuilder {
    SourceOptionsBuilder(BuilderKey key) {
        super(SpeechMetrics.getDefaultInstance());
    }
}
