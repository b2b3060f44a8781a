/*
 * Passes the result of zzan.zza() to zzaga; the constructor argument is ignored.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzal extends zzaga implements zzaho {
  private zzal() {
    super(zzan.zza());
  }

  zzal(zzam unused) {
    this();
  }
}
