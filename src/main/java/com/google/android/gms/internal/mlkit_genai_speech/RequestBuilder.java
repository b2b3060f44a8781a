/*
 * Builds a RecognitionRequest5 starting from its default instance. It forwards the audio config
 * and service options to the message's static setters and returns this for chaining.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class RequestBuilder extends zzaga implements zzaho {
    /**
     * The marker argument is never read.
     */
    RequestBuilder(RecognitionRequestAccess marker) {
        super(RecognitionRequest5.getDefaultInstance());
    }

    public final RequestBuilder setAudioConfig(AudioConfig3 value) {
        zzq();
        RecognitionRequest5.setAudioConfig((RecognitionRequest5) this.zza, value);
        return this;
    }

    public final RequestBuilder setServiceOptions(ModelOptions value) {
        zzq();
        RecognitionRequest5.setServiceOptions((RecognitionRequest5) this.zza, value);
        return this;
    }

    // Not used; builders are created through the package-private constructor.
    private RequestBuilder() {
        super(null);
        throw null;
    }
}
