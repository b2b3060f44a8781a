/*
 * Subclass of zzbnn whose zza makes one suspending call through zzbnz.zzc, passing the request and
 * headers.
 */
package com.google.android.gms.internal.mlkit_genai_speech

internal class zzbl(channel: zzaua, callOptions: zzatz) : zzbnn(channel, callOptions) {
    public suspend fun zza(request: zzcc, headers: zzaxq): Any = zzbnz.zzc(zzc(), zzbj.zza(), request, zzb(), headers)
}
