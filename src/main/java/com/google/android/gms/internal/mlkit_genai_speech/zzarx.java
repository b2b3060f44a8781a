package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzarx extends zzagc implements zzaho {
   zzarx(zzasj unused) {
      super(zzarz.zzc());
   }

   // Never meant to be called.
   private zzarx() {
      super(null);
      throw null;
   }
}
