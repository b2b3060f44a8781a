/*
 * Message type with one zzago field from zzx(), served by zzb, whose schema list names
 * zzasv.class. zzasy in turn names this class in its schema. The default instance is registered
 * with zzagg during class initialization and returned by zzc and method code 6; zzasw builders
 * start from it.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzasx extends zzagg implements zzaho {
   private static volatile zzahv zze;
   private static final zzasx zzb = new zzasx();
   private zzago zzf = zzx();

   static {
      zzagg.zzD(zzasx.class, zzb);
   }

   private zzasx() {
   }

   // Dispatches the message operation selected by the method code.
   @Override
   protected final Object zzb(int methodCode, Object argument, Object extraArgument) {
      int index = methodCode - 1;
      if (index != 0) {
         if (index != 2) {
            if (index != 3) {
               if (index != 4) {
                  if (index != 5) {
                     if (index != 6) {
                        throw null;
                     }
                     zzahv parser = zzasx.zze;
                     if (parser == null) {
                        synchronized (zzasx.class) {
                           parser = zzasx.zze;
                           if (parser == null) {
                              parser = new zzagb(zzb);
                              zzasx.zze = parser;
                           }
                        }
                     }
                     return parser;
                  }
                  return zzb;
               }
               return new zzasw(null);
            }
            return new zzasx();
         }
         // Two entries: one plain, then the zzasv class reference that zzA receives with the
         // default instance.
         Object[] objects = {"", zzasv.class};
         return zzA(zzb, "", objects);
      }
      return (byte) 1;
   }

   static zzasx zzc() {
      return zzb;
   }
}
