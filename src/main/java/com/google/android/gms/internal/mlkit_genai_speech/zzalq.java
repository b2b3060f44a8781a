/*
 * Passes zzalr's shared default instance to zzaga; the constructor argument is ignored.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzalq extends zzaga implements zzaho {
  private zzalq() {
    super(zzalr.zzc());
  }

  zzalq(zzamm unused) {
    this();
  }
}
