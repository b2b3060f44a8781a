package com.google.android.gms.internal.mlkit_genai_speech;

public final class HeartbeatAckBuilder extends zzaga
        implements zzaho {
    HeartbeatAckBuilder(RecognitionRequestAccess marker) {
        super(HeartbeatAck.getDefaultInstance());
    }

    // Not used; builders are created through the package-private constructor.
    private HeartbeatAckBuilder() {
        super(null);
        throw null;
    }
}
