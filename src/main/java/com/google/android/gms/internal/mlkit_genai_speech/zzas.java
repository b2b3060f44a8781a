package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzas extends zzaga implements zzaho {
   zzas(zzaw unused) {
      super(zzax.zza());
   }

   // Never meant to be called.
   private zzas() {
      super(null);
      throw null;
   }
}
