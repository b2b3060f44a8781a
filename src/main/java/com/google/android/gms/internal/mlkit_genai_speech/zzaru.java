package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaru extends zzaga implements zzaho {
   zzaru(zzarw unused) {
      super(zzarv.zzc());
   }

   // Never meant to be called.
   private zzaru() {
      super(null);
      throw null;
   }
}
