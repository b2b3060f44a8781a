// Stand-in for the transport's call options (zzatz), which zzboj, zzbnn, zzbl and zzbny hand to
// the channel with each call. The tree reads no option, so these carry none.
package com.google.android.gms.internal.mlkit_genai_speech;

/** Options of one call. */
public final class zzatz {
}
