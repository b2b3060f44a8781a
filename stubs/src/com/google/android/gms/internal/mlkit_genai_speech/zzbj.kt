// Stand-in for zzbj, the service whose method zzbl calls (zzbj.zza()). The tree names neither the
// remote method nor its response type: the descriptor's name is this stand-in's own, requests are
// zzcc messages streamed through zzbog, and responses stay as their bytes.
package com.google.android.gms.internal.mlkit_genai_speech

import java.io.ByteArrayInputStream
import java.io.InputStream

internal object zzbj {
  private val method = zzaxv("zzbj/zza", MessageMarshaller(zzcc.zzd()), BytesMarshaller)

  @JvmStatic
  fun zza(): zzaxv = method

  /** Streams messages of [defaultInstance]'s type; with no schema, only empty ones read back. */
  private class MessageMarshaller(private val defaultInstance: zzagg) : zzaxj {
    override fun zza(value: Any?): InputStream = zzbog(value as zzahn, zzagb(defaultInstance))

    override fun zzb(stream: InputStream): Any {
      val bytes = zzaxq.zzg(stream)
      require(bytes.isEmpty()) { "no schema to read ${bytes.size} bytes into ${defaultInstance.javaClass.name}" }
      return defaultInstance
    }
  }

  private object BytesMarshaller : zzaxj {
    override fun zza(value: Any?): InputStream = ByteArrayInputStream(value as ByteArray)

    override fun zzb(stream: InputStream): Any = zzaxq.zzg(stream)
  }
}
