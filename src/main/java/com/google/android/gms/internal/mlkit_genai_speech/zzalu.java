/*
 * Passes zzalz's shared default instance to zzaga; the constructor argument is ignored.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzalu extends zzaga implements zzaho {
  private zzalu() {
    super(zzalz.zzc());
  }

  zzalu(zzamm unused) {
    this();
  }
}
