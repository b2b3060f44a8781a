package com.google.android.gms.internal.mlkit_genai_speech

import android.os.Build

internal object zzbn {
  @JvmField
  public val zza: zzko = zzkn.zzb("ParcelFileDescriptor")

  /**
   * Created on first zza() call; below API 35 only if a caller asks for it.
   */
  private val zzb: Lazy<zzko> = lazy(zzbm())

  init {
    // From API 35 on the lazily created key joins the list, which forces its creation here.
    val parcelableKeys = if (Build.VERSION.SDK_INT >= 35) {
      arrayOf(zza, zza())
    } else {
      arrayOf(zza)
    }
  }

  @JvmStatic
  public fun zza(): zzko = zzb.value
}
