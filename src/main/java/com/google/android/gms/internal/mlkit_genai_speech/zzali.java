/*
 * Passes zzalj's shared default instance to zzaga; the constructor argument is ignored.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzali extends zzaga implements zzaho {
  private zzali() {
    super(zzalj.zzc());
  }

  zzali(zzamm unused) {
    this();
  }
}
