package com.google.android.gms.internal.mlkit_genai_speech;

/** Reports a fixed size of 5 for any value and treats every value as initialized. */
final class zzawz implements zzayx {

  @Override
  public final int zza(Object message) {
    ((zzawy) message).zzb();
    return 5;
  }

  @Override
  public final boolean zzb(Object message) {
    zzawy value = (zzawy) message;
    value.zze();
    return true;
  }
}
