/*
 * Sealed base for request sources, each of which works on a call with a readiness.
 */
package com.google.android.gms.internal.mlkit_genai_speech

internal sealed class zzbns {
  public abstract suspend fun zza(call: zzaue, readiness: zzbof)
}
