/*
 * Runs zzbnx as the coroutineScope block, so this returns only after every child coroutine it
 * starts has finished, and a failure cancels the rest.
 */
package com.google.android.gms.internal.mlkit_genai_speech

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun <ResponseT> zzbny(
  callOptions: zzatz,
  channel: zzaua,
  method: zzaxv,
  headers: zzaxq,
  request: zzbns,
  flowCollector: FlowCollector<ResponseT>,
) {
  coroutineScope(zzbnx(callOptions, channel, method, headers, flowCollector, request))
}
