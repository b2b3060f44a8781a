/*
 * Fluent builder for AudioConfig3. Each setter forwards to the matching static setter on the
 * message held in zza and returns this for chaining.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class AudioConfigBuilder3 extends zzaga
        implements zzaho {
    /**
     * The marker argument is never read, so zzb passes null. The builder starts from
     * AudioConfig3's default instance.
     */
    AudioConfigBuilder3(RecognitionRequestAccess marker) {
        super(AudioConfig3.defaultInstance());
    }

    public final AudioConfigBuilder3 setAudioFormat(SpeechRequest2 value) {
        // Every setter calls zzq before it writes to zza, and a new setter should keep that order.
        zzq();
        AudioConfig3.setAudioFormat((AudioConfig3) this.zza, value);
        return this;
    }

    public final AudioConfigBuilder3 setLanguage(String value) {
        zzq();
        AudioConfig3.setLanguage((AudioConfig3) this.zza, value);
        return this;
    }

    public final AudioConfigBuilder3 setSampleRate(SampleRate value) {
        zzq();
        AudioConfig3.setSampleRate((AudioConfig3) this.zza, value);
        return this;
    }

    public final AudioConfigBuilder3 setEncoding(AudioEncoding value) {
        zzq();
        AudioConfig3.setEncoding((AudioConfig3) this.zza, value);
        return this;
    }

    public final AudioConfigBuilder3 setTimeouts(TimeoutSettings value) {
        zzq();
        AudioConfig3.setTimeouts((AudioConfig3) this.zza, value);
        return this;
    }

    // Not used; builders are created through the package-private constructor.
    private AudioConfigBuilder3() {
        super(null);
        throw null;
    }
}
