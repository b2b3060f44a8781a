package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzasz extends zzaga implements zzaho {
   zzasz(zzatk unused) {
      super(zzata.zzc());
   }

   // Never meant to be called.
   private zzasz() {
      super(null);
      throw null;
   }
}
