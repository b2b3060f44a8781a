/*
 * Message type holding a string and a zzago field from zzx(), served by zzb. Its schema list ends
 * with zzast.class, linking this type to zzast. The default instance is registered with zzagg
 * during class initialization, returned by zzc and method code 6, and passed by zzasq builders to
 * their superclass.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzasr extends zzagg implements zzaho {
   private static volatile zzahv zze;
   private static final zzasr zzb = new zzasr();
   private int zzf;
   private String zzg = "";
   private zzago zzh = zzx();

   static {
      zzagg.zzD(zzasr.class, zzb);
   }

   private zzasr() {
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
                     zzahv parser = zzasr.zze;
                     if (parser == null) {
                        synchronized (zzasr.class) {
                           parser = zzasr.zze;
                           if (parser == null) {
                              parser = new zzagb(zzb);
                              zzasr.zze = parser;
                           }
                        }
                     }
                     return parser;
                  }
                  return zzb;
               }
               return new zzasq(null);
            }
            return new zzasr();
         }
         // Method code 3 hands zzA the default instance, an empty info string and these four
         // entries. The class reference must stay in this list for zzA to receive it.
         Object[] objects = {"", "", "", zzast.class};
         return zzA(zzb, "", objects);
      }
      return (byte) 1;
   }

   static zzasr zzc() {
      return zzb;
   }
}
