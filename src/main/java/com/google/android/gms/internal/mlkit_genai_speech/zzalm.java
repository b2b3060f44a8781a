/*
 * Passes zzalo's shared default instance to zzaga; the constructor argument is ignored.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzalm extends zzaga implements zzaho {
  private zzalm() {
    super(zzalo.zzc());
  }

  zzalm(zzamm unused) {
    this();
  }
}
