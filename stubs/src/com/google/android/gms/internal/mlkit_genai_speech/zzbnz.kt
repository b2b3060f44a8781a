// Stand-in for zzbnz, the coroutine stub layer's unary call that zzbl makes (zzbnz.zzc): one
// request in, one response back, run as a streaming call through zzbny.
package com.google.android.gms.internal.mlkit_genai_speech

import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.single

internal object zzbnz {
  /** Sends [request] and returns the single response; a failed call throws its status. */
  suspend fun zzc(channel: zzaua, method: zzaxv, request: Any, callOptions: zzatz, headers: zzaxq): Any =
    flow<Any> { zzbny(callOptions, channel, method, headers, zzbnq(flowOf(request)), this) }.single()
}
