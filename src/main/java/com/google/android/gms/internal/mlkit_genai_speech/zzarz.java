/*
 * Message type built on zzagd, not zzagg, with three int fields, a boolean and a string; zzb
 * serves its operations, and its schema list cites zzasa.zza and zzary.zza. Unlike the zzagg-based
 * types beside it, method code 1 returns a stored byte rather than a constant. Codes outside 1 and
 * 3 to 7 write that byte rather than throwing.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzarz extends zzagd implements zzaho {
   private static volatile zzahv zzf;
   private static final zzarz zze = new zzarz();
   private int zzg;
   private int zzh;
   private boolean zzi;
   private int zzj;
   /**
    * Starts at 2, a value the write branch in zzb never stores, so a 2 from method code 1 shows no
    * write yet. After a non-null argument it reads 1; after null it reads 0.
    */
   private byte zzl = 2;
   private String zzk = "";

   static {
      zzagg.zzD(zzarz.class, zze);
   }

   private zzarz() {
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
                        zzl = argument == null ? (byte) 0 : (byte) 1;
                        return null;
                     }
                     zzahv parser = zzarz.zzf;
                     if (parser == null) {
                        synchronized (zzarz.class) {
                           parser = zzarz.zzf;
                           if (parser == null) {
                              parser = new zzagb(zze);
                              zzarz.zzf = parser;
                           }
                        }
                     }
                     return parser;
                  }
                  return zze;
               }
               return new zzarx(null);
            }
            return new zzarz();
         }
         Object[] objects = {"", "", zzasa.zza, "", "", zzary.zza, ""};
         return zzA(zze,
               "",
               objects);
      }
      return zzl;
   }

   static zzarz zzc() {
      return zze;
   }
}
