/*
 * Message type holding a zzahh value, started from zzahh.zza(), and a string, with its operations
 * served by zzb; the schema list cites zzasc.zza. The default instance made during class
 * initialization is registered with zzagg. zzc and method code 6 return it, and zzasb builders
 * pass it to their superclass.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzasd extends zzagg implements zzaho {
   private static volatile zzahv zze;
   private static final zzasd zzb = new zzasd();
   private int zzf;
   private zzahh zzg = zzahh.zza();
   private String zzh = "";

   static {
      zzagg.zzD(zzasd.class, zzb);
   }

   private zzasd() {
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
                     zzahv parser = zzasd.zze;
                     if (parser == null) {
                        synchronized (zzasd.class) {
                           parser = zzasd.zze;
                           if (parser == null) {
                              parser = new zzagb(zzb);
                              zzasd.zze = parser;
                           }
                        }
                     }
                     return parser;
                  }
                  return zzb;
               }
               return new zzasb(null);
            }
            return new zzasd();
         }
         // Four entries go to zzA with the default instance. Method code 3 builds this array anew
         // on each call rather than caching it.
         Object[] objects = {"", "", zzasc.zza, ""};
         return zzA(zzb, "", objects);
      }
      return (byte) 1;
   }

   static zzasd zzc() {
      return zzb;
   }
}
