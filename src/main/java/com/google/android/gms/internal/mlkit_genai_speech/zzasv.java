/*
 * Message type holding a float and a string, served by zzb, with a schema list of three plain
 * entries. zzasx names this class in its own schema. The default instance is registered with zzagg
 * during class initialization, and zzc, method code 6 and zzasu builders use it.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzasv extends zzagg implements zzaho {
   private static volatile zzahv zze;
   private static final zzasv zzb = new zzasv();
   private int zzf;
   private float zzh;
   private String zzg = "";

   static {
      zzagg.zzD(zzasv.class, zzb);
   }

   private zzasv() {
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
                     // Lazy parser: volatile read first, then a recheck under the class lock. Two
                     // threads calling with method code 7 at once still share one zzagb.
                     zzahv parser = zzasv.zze;
                     if (parser == null) {
                        synchronized (zzasv.class) {
                           parser = zzasv.zze;
                           if (parser == null) {
                              parser = new zzagb(zzb);
                              zzasv.zze = parser;
                           }
                        }
                     }
                     return parser;
                  }
                  return zzb;
               }
               return new zzasu(null);
            }
            return new zzasv();
         }
         Object[] objects = {"", "", ""};
         return zzA(zzb, "", objects);
      }
      return (byte) 1;
   }

   static zzasv zzc() {
      return zzb;
   }
}
