package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzasb extends zzaga implements zzaho {
   zzasb(zzasj unused) {
      super(zzasd.zzc());
   }

   // Never meant to be called.
   private zzasb() {
      super(null);
      throw null;
   }
}
