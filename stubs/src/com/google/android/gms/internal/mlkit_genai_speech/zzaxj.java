// Stand-in for the transport's stream marshaller (zzaxj): zzaxm opens a value's stream with zza;
// zzaxv holds one for a method's requests and one for its responses.
package com.google.android.gms.internal.mlkit_genai_speech;

import java.io.InputStream;

/** Turns values into streams and streams back into values. */
public interface zzaxj {
    InputStream zza(Object value);

    Object zzb(InputStream stream);
}
