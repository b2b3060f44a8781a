// Stand-ins for the coroutine stub layer's streaming call that zzbny runs in coroutineScope
// (zzbnx), the readiness gate that zzbns request sources wait on (zzbof) and the collector that
// zzbnq sends a flow's requests into the call with (zzbnp).
package com.google.android.gms.internal.mlkit_genai_speech

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Starts a call of [method], sends [request]'s messages into it from a child coroutine and emits
 * the responses to [flowCollector] until the call closes; a call closed with an error status
 * throws it. coroutineScope runs it as its block (its scope being the argument).
 */
internal class zzbnx<ResponseT>(
  private val callOptions: zzatz,
  private val channel: zzaua,
  private val method: zzaxv,
  private val headers: zzaxq,
  private val flowCollector: FlowCollector<ResponseT>,
  private val request: zzbns,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val call = channel.zza(method, callOptions)
    val readiness = zzbof()
    val responses = Channel<Any?>(Channel.UNLIMITED)
    call.zza(object : zzaue.Listener {
      override fun onReady() = readiness.zzb()

      override fun onMessage(message: Any?) {
        responses.trySend(message)
      }

      override fun onClose(status: zzaue.StatusException?) {
        responses.close(status)
      }
    }, headers)
    val sender = scope.launch {
      request.zza(call, readiness)
      call.zzc()
    }
    try {
      for (response in responses) {
        @Suppress("UNCHECKED_CAST")
        flowCollector.emit(response as ResponseT)
      }
    } finally {
      sender.cancel()
    }
  }
}

/** Opens once the call can take requests; zza() waits until then. */
internal class zzbof {
  private val ready = MutableStateFlow(false)

  suspend fun zza() {
    ready.first { it }
  }

  fun zzb() {
    ready.value = true
  }
}

/** Sends each collected request into [call], then waits until the call can take the next. */
internal class zzbnp(private val call: zzaue, private val readiness: zzbof) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    call.zzb(value)
    readiness.zza()
  }
}
