/*
 * Message type with a single zzago field started from zzx(), whose operations are served by zzb;
 * the schema list passed to zzA has one entry. The default instance, made and registered with
 * zzagg during class initialization, is what zzc returns and what zzasn builders start from.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaso extends zzagg implements zzaho {
   private static volatile zzahv zze;
   private static final zzaso zzb = new zzaso();
   private zzago zzf = zzx();

   static {
      zzagg.zzD(zzaso.class, zzb);
   }

   private zzaso() {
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
                     // The parser is created only on the first method code 7 call and reused after
                     // that. The volatile field and the recheck under the class lock keep it to
                     // one zzagb.
                     zzahv parser = zzaso.zze;
                     if (parser == null) {
                        synchronized (zzaso.class) {
                           parser = zzaso.zze;
                           if (parser == null) {
                              parser = new zzagb(zzb);
                              zzaso.zze = parser;
                           }
                        }
                     }
                     return parser;
                  }
                  return zzb;
               }
               return new zzasn(null);
            }
            return new zzaso();
         }
         Object[] objects = {""};
         return zzA(zzb, "", objects);
      }
      return (byte) 1;
   }

   static zzaso zzc() {
      return zzb;
   }
}
