package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzasq extends zzaga implements zzaho {
   zzasq(zzatk unused) {
      super(zzasr.zzc());
   }

   // Never meant to be called.
   private zzasq() {
      super(null);
      throw null;
   }
}
