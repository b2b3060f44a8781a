/*
 * Exposes a message as an InputStream whose bytes are produced lazily, on the first read. While
 * zza is set, nothing has been serialized yet, and available() reports zza.zzn(). The first read
 * then either writes the whole message straight into the caller's array or turns it into a
 * ByteArrayInputStream held in zzb; in both cases zza is cleared. From then on, calls go to zzb,
 * and once both fields are null the stream is finished and reads return -1.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.annotation.Nullable;

final class zzbog extends InputStream {
    @Nullable
    private zzahn zza;
    @Nullable
    private ByteArrayInputStream zzb;

    zzbog(zzahn message, zzahv parser) {
        super();
        this.zza = message;
    }

    @Override
    public final int available() {
        if (this.zza != null) {
            return this.zza.zzn();
        } else {
            return this.zzb != null ? this.zzb.available() : 0;
        }
    }

    @Override
    public final int read() {
        if (this.zza != null) {
            this.zzb = new ByteArrayInputStream(this.zza.zzl());
            this.zza = null;
        }

        return this.zzb != null ? this.zzb.read() : -1;
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        if (this.zza != null) {
            int size = this.zza.zzn();
            // An empty message ends the stream at once: both fields are cleared, so the call
            // returns -1 and available() afterwards reports 0.
            if (size == 0) {
                this.zza = null;
                this.zzb = null;
                return -1;
            }

            // The whole message fits: write it straight into the caller's buffer.
            if (len >= size) {
                zzafm output = zzafm.zzA(b, off, size);
                this.zza.zzJ(output);
                output.zzB();
                this.zza = null;
                this.zzb = null;
                return size;
            }

            // Example: with size 100 and len 10, the message is buffered whole; this call returns
            // 10 bytes and later calls return the remaining 90 from zzb.
            this.zzb = new ByteArrayInputStream(this.zza.zzl());
            this.zza = null;
        }

        return this.zzb != null ? this.zzb.read(b, off, len) : -1;
    }
}
