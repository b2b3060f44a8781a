package com.google.android.gms.internal.mlkit_genai_speech;

import java.io.InputStream;

/** Opens a stream from a source and reads its bytes once, caching them. */
final class zzaxm {
  private final zzaxj zza;

  private final Object zzb;
  private volatile byte[] zzc;

  final InputStream zza() {
    InputStream stream = zza.zza(zzb);
    return stream;
  }

  zzaxm(zzaxj source, Object argument) {
    this.zza = source;
    this.zzb = argument;
  }

  final byte[] zzb() {
    if (zzc == null) {
      synchronized (this) {
        if (zzc == null) {
          zzc = zzaxq.zzg(zza());
        }
      }
    }
    return zzc;
  }
}
