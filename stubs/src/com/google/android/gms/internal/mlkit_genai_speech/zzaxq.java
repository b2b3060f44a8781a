// Stand-in for the transport's metadata (zzaxq): the headers that zzbl and zzbny send with a call,
// values kept in their text form under a key, and zzg, which zzaxm uses to read a stream whole.
// zzaxi is the text marshaller of a value (zzaxg is the one for strings).
package com.google.android.gms.internal.mlkit_genai_speech;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/** Headers or trailers: values by key, in the order they were added. */
public final class zzaxq {
    private final Map<String, List<String>> entries = new LinkedHashMap<>();

    /** Adds [value] under [key] in the text form that [marshaller] gives it. */
    void zza(String key, zzaxi marshaller, Object value) {
        entries.computeIfAbsent(zzgo.zzc(key, "key"), k -> new ArrayList<>()).add(marshaller.zzb(value));
    }

    /** The last value added under [key], read back by [marshaller], or null if there is none. */
    @Nullable
    Object zzb(String key, zzaxi marshaller) {
        List<String> values = entries.get(key);
        return values == null ? null : marshaller.zza(values.get(values.size() - 1));
    }

    /** Reads [stream] to its end and closes it. */
    static byte[] zzg(InputStream stream) {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer, 0, buffer.length)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public String toString() {
        return "Metadata(" + entries + ")";
    }
}

/** The text form of a metadata value: zzb writes it, zza reads it back. */
interface zzaxi {
    String zzb(Object value);

    Object zza(String value);
}
