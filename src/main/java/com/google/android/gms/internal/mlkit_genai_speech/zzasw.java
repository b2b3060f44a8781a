package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzasw extends zzaga implements zzaho {
   zzasw(zzatk unused) {
      super(zzasx.zzc());
   }

   // Never meant to be called.
   private zzasw() {
      super(null);
      throw null;
   }
}
