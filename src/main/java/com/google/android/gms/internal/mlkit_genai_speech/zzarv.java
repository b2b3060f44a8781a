/*
 * Message type with three int fields whose operations are served by zzb; its schema list passes
 * zzard.zza beside the field entries. The default instance is created during class initialization
 * and registered with zzagg in the static block. So zzc and method code 6 return the same object,
 * and zzaru builders pass it to their superclass.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzarv extends zzagg implements zzaho {
   private static volatile zzahv zze;
   private static final zzarv zzb = new zzarv();
   private int zzf;
   private int zzg;
   private int zzh;

   static {
      zzagg.zzD(zzarv.class, zzb);
   }

   private zzarv() {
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
                     // Double-checked locking: the second read inside synchronized stops two
                     // racing threads from each storing a different zzagb, so both return the one
                     // parser.
                     zzahv parser = zzarv.zze;
                     if (parser == null) {
                        synchronized (zzarv.class) {
                           parser = zzarv.zze;
                           if (parser == null) {
                              parser = new zzagb(zzb);
                              zzarv.zze = parser;
                           }
                        }
                     }
                     return parser;
                  }
                  return zzb;
               }
               return new zzaru(null);
            }
            return new zzarv();
         }
         Object[] objects = {"", "", "", zzard.zza};
         return zzA(zzb, "", objects);
      }
      return (byte) 1;
   }

   static zzarv zzc() {
      return zzb;
   }
}
