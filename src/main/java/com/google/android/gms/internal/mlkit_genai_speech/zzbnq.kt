/*
 * Subtype of zzbns that calls readiness.zza once, then hands each requestFlow element to zzbnp.
 */
package com.google.android.gms.internal.mlkit_genai_speech

import kotlinx.coroutines.flow.Flow

internal class zzbnq(private val requestFlow: Flow<*>) : zzbns() {
  public override suspend fun zza(call: zzaue, readiness: zzbof) {
    readiness.zza()
    requestFlow.collect(zzbnp(call, readiness))
  }
}
