/*
 * Message type built on zzagd that nests one zzasd and one zzasf, alongside three ints, a boolean
 * and a zzagm field from zzv(). Its schema list cites zzasa.zza and zzash.zza. zzb serves its
 * operations, zzasg builders start from the shared default instance, and a byte field keeps what
 * the write branch last stored.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzasi extends zzagd implements zzaho {
   private static volatile zzahv zzf;
   private static final zzasi zze = new zzasi();
   private int zzg;
   private int zzh;
   private boolean zzi;
   private int zzj;
   private zzasd zzk;
   private zzasf zzl;
   private byte zzn = 2;
   private zzagm zzm = zzv();

   static {
      zzagg.zzD(zzasi.class, zze);
   }

   private zzasi() {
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
                        // Reached by method code 2 or any code outside 1 and 3 to 7. A null
                        // argument stores 0 and any other stores 1, which method code 1 then
                        // returns; before the first write it returns 2.
                        zzn = argument == null ? (byte) 0 : (byte) 1;
                        return null;
                     }
                     zzahv parser = zzasi.zzf;
                     if (parser == null) {
                        synchronized (zzasi.class) {
                           parser = zzasi.zzf;
                           if (parser == null) {
                              parser = new zzagb(zze);
                              zzasi.zzf = parser;
                           }
                        }
                     }
                     return parser;
                  }
                  return zze;
               }
               return new zzasg(null);
            }
            return new zzasi();
         }
         Object[] objects = {"", "", zzasa.zza, "", "", "", "", "", zzash.zza};
         return zzA(zze,
               "",
               objects);
      }
      return zzn;
   }

   static zzasi zzc() {
      return zze;
   }
}
