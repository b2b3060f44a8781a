package com.google.android.gms.internal.mlkit_genai_speech;

/** A named internal option that may carry a value. */
public final class zzawj {

  private final String zza;
  private final Object zzb;

  private zzawj(String name, Object value) {
    this.zza = name;
    this.zzb = value;
  }

  /** Creates the health check consumer listener option; the argument is not used. */
  public static zzawj zza(String name) {
    return new zzawj("internal:health-check-consumer-listener", null);
  }

  /** Creates the subchannel reconnect option holding the given value; the name is not used. */
  public static zzawj zzb(String name, Object value) {
    return new zzawj("internal:disable-subchannel-reconnect", value);
  }

  /** Returns the value held by the given option. */
  static Object zzc(zzawj option) {
    return option.zzb;
  }

  @Override
  public final String toString() {
    return zza;
  }
}
