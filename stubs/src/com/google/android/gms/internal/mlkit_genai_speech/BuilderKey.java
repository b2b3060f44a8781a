// Stand-ins for the marker types that the tree's descriptive-named builders take in their
// package-private constructors (always passed null by the messages' zzb builder case): BuilderKey
// (AudioFormatBuilder, ErrorInfoBuilder, SegmentBuilder, TimingBuilder, ... SourceOptionsBuilder),
// RequestBuilderKey (SpeechRequestBuilder), RecognitionRequestAccess (RequestBuilder,
// AudioConfigBuilder3, EmptyMessageBuilder, HeartbeatAckBuilder, ServiceOptionsBuilder),
// SessionEventAccess (SessionEventBuilder, EndReasonEventBuilder, TimingInfoBuilder3),
// StreamOptionsAccess, RecognitionConfigAccess, ModelInfoAccess and ErrorDetailsAccess.
package com.google.android.gms.internal.mlkit_genai_speech;

final class BuilderKey {
    private BuilderKey() {
    }
}

final class RequestBuilderKey {
    private RequestBuilderKey() {
    }
}

final class RecognitionRequestAccess {
    private RecognitionRequestAccess() {
    }
}

final class SessionEventAccess {
    private SessionEventAccess() {
    }
}

final class StreamOptionsAccess {
    private StreamOptionsAccess() {
    }
}

final class RecognitionConfigAccess {
    private RecognitionConfigAccess() {
    }
}

final class ModelInfoAccess {
    private ModelInfoAccess() {
    }
}

final class ErrorDetailsAccess {
    private ErrorDetailsAccess() {
    }
}
