package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzasp extends zzaga implements zzaho {
   zzasp(zzatk unused) {
      super(zzasy.zzc());
   }

   // Never meant to be called.
   private zzasp() {
      super(null);
      throw null;
   }
}
