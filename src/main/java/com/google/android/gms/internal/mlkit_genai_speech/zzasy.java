/*
 * Message type with an Object-typed zzh, an int zzg starting at 0 and a string, served by zzb. Its
 * schema list names both zzasx.class and zzasr.class. The default instance is registered with
 * zzagg during class initialization, zzc returns it, and zzasp builders pass it to their
 * superclass.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzasy extends zzagg implements zzaho {
   private static volatile zzahv zze;
   private static final zzasy zzb = new zzasy();
   private int zzf;
   private Object zzh;
   private int zzg = 0;
   private String zzi = "";

   static {
      zzagg.zzD(zzasy.class, zzb);
   }

   private zzasy() {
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
                     zzahv parser = zzasy.zze;
                     if (parser == null) {
                        synchronized (zzasy.class) {
                           parser = zzasy.zze;
                           if (parser == null) {
                              parser = new zzagb(zzb);
                              zzasy.zze = parser;
                           }
                        }
                     }
                     return parser;
                  }
                  return zzb;
               }
               return new zzasp(null);
            }
            return new zzasy();
         }
         // Six entries, ending with the two class references, go to zzA with the default instance.
         // Method code 3 builds this array anew on each call.
         Object[] objects = {"", "", "", "", zzasx.class, zzasr.class};
         return zzA(zzb, "", objects);
      }
      return (byte) 1;
   }

   static zzasy zzc() {
      return zzb;
   }
}
