/*
 * Passes zzalw's shared default instance to zzaga; the constructor argument is ignored.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzalv extends zzaga implements zzaho {
  private zzalv() {
    super(zzalw.zzc());
  }

  zzalv(zzamm unused) {
    this();
  }
}
