package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzasn extends zzaga implements zzaho {
   zzasn(zzatk unused) {
      super(zzaso.zzc());
   }

   // Never meant to be called.
   private zzasn() {
      super(null);
      throw null;
   }
}
