// Stand-ins for the enums of the shaded protobuf-lite runtime that the tree's descriptive-named
// messages use: AudioEncoding and SampleRate (numbers that AudioConfigBuilder3.setEncoding /
// setSampleRate store; value maps in AudioConfig3's and RecognitionConfig's message info) and
// ModeEnum, LevelEnum, KindEnum and CodeEnum (verifiers in the message info of AudioFormat,
// RecognizerOptions, Waveform and VoiceProfile). The tree names none of their values, so they have
// none; each lookup and verifier answers from the values the enum declares.
package com.google.android.gms.internal.mlkit_genai_speech;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.function.IntPredicate;
import java.util.stream.Collectors;

enum AudioEncoding {
    ;
    private final int number;

    AudioEncoding(int number) {
        this.number = number;
    }

    int getNumber() {
        return number;
    }

    /** The values by their numbers. */
    static Map<Integer, AudioEncoding> internalGetValueMap() {
        return Arrays.stream(values()).collect(Collectors.toMap(AudioEncoding::getNumber, Function.identity()));
    }
}

enum SampleRate {
    ;
    private final int number;

    SampleRate(int number) {
        this.number = number;
    }

    int getNumber() {
        return number;
    }

    /** The values by their numbers. */
    static Map<Integer, SampleRate> internalGetValueMap() {
        return Arrays.stream(values()).collect(Collectors.toMap(SampleRate::getNumber, Function.identity()));
    }
}

enum ModeEnum {
    ;
    /** Whether a number is one of this enum's values. */
    static final IntPredicate VERIFIER = number -> Arrays.stream(values()).anyMatch(value -> value.number == number);
    private final int number;

    ModeEnum(int number) {
        this.number = number;
    }
}

enum LevelEnum {
    ;
    /** Whether a number is one of this enum's values. */
    static final IntPredicate VERIFIER = number -> Arrays.stream(values()).anyMatch(value -> value.number == number);
    private final int number;

    LevelEnum(int number) {
        this.number = number;
    }
}

enum KindEnum {
    ;
    /** Whether a number is one of this enum's values. */
    static final IntPredicate VERIFIER = number -> Arrays.stream(values()).anyMatch(value -> value.number == number);
    private final int number;

    KindEnum(int number) {
        this.number = number;
    }
}

enum CodeEnum {
    ;
    /** Whether a number is one of this enum's values. */
    static final IntPredicate VERIFIER = number -> Arrays.stream(values()).anyMatch(value -> value.number == number);
    private final int number;

    CodeEnum(int number) {
        this.number = number;
    }
}
