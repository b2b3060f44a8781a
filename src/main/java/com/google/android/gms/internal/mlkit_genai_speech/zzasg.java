package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzasg extends zzagc implements zzaho {
   zzasg(zzasj unused) {
      super(zzasi.zzc());
   }

   // Never meant to be called.
   private zzasg() {
      super(null);
      throw null;
   }
}
