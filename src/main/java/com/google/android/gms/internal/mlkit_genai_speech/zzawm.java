package com.google.android.gms.internal.mlkit_genai_speech;

/** A picker that always returns the same result. */
public final class zzawm extends zzawu {

  private final zzawp zza;

  /** Constructs a picker that always returns the given result. */
  public zzawm(zzawp result) {
    this.zza = result;
  }

  @Override
  public final zzawp zza(zzawq args) {
    return zza;
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof zzawm)) {
      return false;
    }
    zzawm that = (zzawm) o;
    return zza.equals(that.zza);
  }

  @Override
  public final int hashCode() {
    return zza.hashCode();
  }

  @Override
  public final String toString() {
    return "FixedResultPicker(" + zza.toString() + ")";
  }
}
