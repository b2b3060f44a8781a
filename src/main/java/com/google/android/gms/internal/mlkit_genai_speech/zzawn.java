/*
 * Subclasses must implement zze, which receives a new state and a new picker; the other four
 * methods throw NullPointerException unless overridden.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

import java.util.concurrent.ScheduledExecutorService;

import javax.annotation.Nonnull;

public abstract class zzawn {

  public abstract void zze(
      @Nonnull zzauv newState, @Nonnull zzawu newPicker);

  public zzawt zza(zzawk args) {
    throw null;
  }

  public zzazm zzb() {
    throw null;
  }

  public ScheduledExecutorService zzc() {
    throw null;
  }

  public void zzd() {
    throw null;
  }
}
