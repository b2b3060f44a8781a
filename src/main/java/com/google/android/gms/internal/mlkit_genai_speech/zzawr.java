/*
 * Chained setters collect an address list, attributes and an optional config, and zzd passes all
 * three to a new zzaws.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

import java.util.List;

import javax.annotation.Nullable;

/** Builder for {@link zzaws}. */
public final class zzawr {
  private List zza;
  private zzatu zzb;
  @Nullable private Object zzc;

  zzawr() {
    // Attributes start as zzatu.zza, so zzd gets that default when zzb is never called; the list
    // stays null until zza is called.
    this.zzb = zzatu.zza;
  }

  public final zzawr zza(List addresses) {
    this.zza = addresses;
    return this;
  }

  public final zzawr zzb(zzatu attributes) {
    this.zzb = attributes;
    return this;
  }

  public final zzawr zzc(
      @Nullable Object config) {
    this.zzc = config;
    return this;
  }

  public final zzaws zzd() {
    return new zzaws(zza, zzb, zzc, null);
  }
}
