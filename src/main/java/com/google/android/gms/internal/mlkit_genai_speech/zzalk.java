/*
 * Passes zzall's shared default instance to zzaga; the constructor argument is ignored.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzalk extends zzaga implements zzaho {
  private zzalk() {
    super(zzall.zzc());
  }

  zzalk(zzamm unused) {
    this();
  }
}
