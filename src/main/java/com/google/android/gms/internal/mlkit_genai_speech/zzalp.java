/*
 * Passes zzalt's shared default instance to zzaga; the constructor argument is ignored.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzalp extends zzaga implements zzaho {
  private zzalp() {
    super(zzalt.zzc());
  }

  zzalp(zzamm unused) {
    this();
  }
}
