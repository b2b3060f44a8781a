// Stand-in for zzbm, the creator of the key that zzbn makes lazily (lazy(zzbm())). The tree does
// not name the parcelable type behind it, so the key carries its creator's name.
package com.google.android.gms.internal.mlkit_genai_speech

internal class zzbm : () -> zzko {
  override fun invoke(): zzko = zzkn.zzb("zzbm")
}
