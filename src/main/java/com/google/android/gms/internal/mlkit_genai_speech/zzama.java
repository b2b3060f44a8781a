/*
 * Passes zzamb's shared default instance to zzaga; the constructor argument is ignored.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzama extends zzaga implements zzaho {
  private zzama() {
    super(zzamb.zzc());
  }

  zzama(zzamm unused) {
    this();
  }
}
