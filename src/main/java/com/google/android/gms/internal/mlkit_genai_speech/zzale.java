/*
 * Passes zzalf's shared default instance to zzaga; the constructor argument is ignored.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzale extends zzaga implements zzaho {
  private zzale() {
    super(zzalf.zzc());
  }

  zzale(zzamm unused) {
    this();
  }
}
