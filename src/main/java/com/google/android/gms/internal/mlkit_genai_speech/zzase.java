package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzase extends zzaga implements zzaho {
   zzase(zzasj unused) {
      super(zzasf.zzc());
   }

   // Never meant to be called.
   private zzase() {
      super(null);
      throw null;
   }
}
