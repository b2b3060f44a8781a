package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzass extends zzaga implements zzaho {
   zzass(zzatk unused) {
      super(zzast.zzc());
   }

   // Never meant to be called.
   private zzass() {
      super(null);
      throw null;
   }
}
