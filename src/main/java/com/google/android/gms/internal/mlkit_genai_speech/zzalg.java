/*
 * Passes zzalh's shared default instance to zzaga; the constructor argument is ignored.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzalg extends zzaga implements zzaho {
  private zzalg() {
    super(zzalh.zzc());
  }

  zzalg(zzamm unused) {
    this();
  }
}
