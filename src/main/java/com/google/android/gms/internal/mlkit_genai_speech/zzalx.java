/*
 * Passes zzaly's shared default instance to zzaga; the constructor argument is ignored.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzalx extends zzaga implements zzaho {
  private zzalx() {
    super(zzaly.zzc());
  }

  zzalx(zzamm unused) {
    this();
  }
}
