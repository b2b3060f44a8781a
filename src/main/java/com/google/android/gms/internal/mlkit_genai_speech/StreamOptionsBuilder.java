/*
 * Builder for StreamOptions with one setter, which puts the enabled value in the payload slot and
 * returns this.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class StreamOptionsBuilder extends zzaga
        implements zzaho {
    StreamOptionsBuilder(StreamOptionsAccess marker) {
        super(StreamOptions.defaultInstance());
    }

    public final StreamOptionsBuilder setEnabled(boolean value) {
        // zzq runs before the write, matching the other builder setters here.
        zzq();
        StreamOptions.setEnabled((StreamOptions) this.zza, value);
        return this;
    }

    // Not used; builders are created through the package-private constructor.
    private StreamOptionsBuilder() {
        super(null);
        throw null;
    }
}
