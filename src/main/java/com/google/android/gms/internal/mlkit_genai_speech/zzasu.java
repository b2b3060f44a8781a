package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzasu extends zzaga implements zzaho {
   zzasu(zzatk unused) {
      super(zzasv.zzc());
   }

   // Never meant to be called.
   private zzasu() {
      super(null);
      throw null;
   }
}
