// Stand-ins for an enum of the shaded protobuf-lite runtime and its verifier, used by the tree's
// EndReasonEvent: getEndReason() looks its stored code up with EndReason.forNumber and falls back to
// END_REASON_UNKNOWN, the value of the field's default code 0; EndReasonConverter.INSTANCE is the
// verifier in EndReasonEvent's message info.
package com.google.android.gms.internal.mlkit_genai_speech;

import java.util.function.IntPredicate;

enum EndReason {
    END_REASON_UNKNOWN(0);

    private final int number;

    EndReason(int number) {
        this.number = number;
    }

    /** The value with this number, or null. */
    static EndReason forNumber(int number) {
        for (EndReason value : values()) {
            if (value.number == number) return value;
        }
        return null;
    }
}

/** Whether a number is an EndReason. */
final class EndReasonConverter implements IntPredicate {
    static final EndReasonConverter INSTANCE = new EndReasonConverter();

    private EndReasonConverter() {
    }

    @Override
    public boolean test(int number) {
        return EndReason.forNumber(number) != null;
    }
}
