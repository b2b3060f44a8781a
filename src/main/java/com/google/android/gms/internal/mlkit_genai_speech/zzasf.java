/*
 * Message type holding a zzafd value, started from zzafd.zza, and a string, served by zzb. Its
 * default instance is created once and registered with zzagg during class initialization. zzc
 * returns it, method code 6 returns it and zzase builders start from it, while method code 4 makes
 * independent empty copies.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzasf extends zzagg implements zzaho {
   private static volatile zzahv zze;
   private static final zzasf zzb = new zzasf();
   private int zzf;
   private zzafd zzg = zzafd.zza;
   private String zzh = "";

   static {
      zzagg.zzD(zzasf.class, zzb);
   }

   private zzasf() {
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
                        // Method code 2, and any code below 1 or above 7, lands here: throw null
                        // raises a NullPointerException rather than returning a value.
                        throw null;
                     }
                     zzahv parser = zzasf.zze;
                     if (parser == null) {
                        synchronized (zzasf.class) {
                           parser = zzasf.zze;
                           if (parser == null) {
                              parser = new zzagb(zzb);
                              zzasf.zze = parser;
                           }
                        }
                     }
                     return parser;
                  }
                  return zzb;
               }
               return new zzase(null);
            }
            return new zzasf();
         }
         Object[] objects = {"", "", ""};
         return zzA(zzb, "", objects);
      }
      return (byte) 1;
   }

   static zzasf zzc() {
      return zzb;
   }
}
