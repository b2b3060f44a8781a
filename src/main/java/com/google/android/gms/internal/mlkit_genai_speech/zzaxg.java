/*
 * Passes strings through unchanged; zzb's cast throws ClassCastException for non-String values.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

final class zzaxg implements zzaxi {
  @Override
  public final String zzb(Object value) {
    return (String) value;
  }

  @Override
  public final Object zza(String value) {
    return value;
  }
}
