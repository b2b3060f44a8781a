// Stand-ins for message types of the shaded protobuf-lite runtime that the tree's descriptive-named
// files only name as types: ModeSettings and RecognizerOptions3 (RecognitionConfig's oneof payload,
// set by RecognitionConfigBuilder.setSource / setOptions), AlternateConfig and ExtendedConfig (class
// entries of RecognitionConfig's message info), TimeoutSettings (AudioConfig3.timeouts, set by
// AudioConfigBuilder3.setTimeouts), ErrorMessage (ErrorDetails.details) and ConfigPayload
// (SpeechRequestBuilder.setConfig). No caller uses them as messages, so they are empty.
package com.google.android.gms.internal.mlkit_genai_speech;

final class ModeSettings {
}

final class RecognizerOptions3 {
}

final class AlternateConfig {
}

final class ExtendedConfig {
}

final class TimeoutSettings {
}

final class ErrorMessage {
}

final class ConfigPayload {
}
