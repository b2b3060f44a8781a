/*
 * Passes zzame's shared default instance to zzaga; the constructor argument is ignored.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzamc extends zzaga implements zzaho {
  private zzamc() {
    super(zzame.zzc());
  }

  zzamc(zzamm unused) {
    this();
  }
}
