/*
 * Passes zzaky's shared default instance to zzaga; the constructor argument is ignored.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzakv extends zzaga implements zzaho {
  private zzakv() {
    super(zzaky.zzc());
  }

  zzakv(zzakz unused) {
    this();
  }
}
