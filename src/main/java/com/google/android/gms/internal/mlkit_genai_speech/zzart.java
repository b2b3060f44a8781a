/*
 * Holds one message value of fifteen numeric fields (an int, thirteen longs and a float) plus a
 * zzagn field set from zzw(), and serves its generic operations through the one method zzb. A
 * shared default instance is built and registered with zzagg when the class initializes. zzb then
 * returns that instance, a fresh empty instance, a zzars builder, a lazily built zzagb parser or
 * the zzA schema result, depending on the method code.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzart extends zzagg implements zzaho {
   /**
    * Written only under the class lock in zzb but read without it; volatile makes a finished zzagb
    * visible to threads that skip the lock.
    */
   private static volatile zzahv zze;
   private static final zzart zzb = new zzart();
   private int zzf;
   private long zzg;
   private long zzh;
   private long zzi;
   private long zzj;
   private long zzk;
   private long zzl;
   private long zzm;
   private float zzn;
   private long zzp;
   private long zzq;
   private long zzr;
   private long zzs;
   private long zzt;
   private long zzu;
   private zzagn zzo = zzw();

   static {
      zzagg.zzD(zzart.class, zzb);
   }

   private zzart() {
   }

   // Dispatches the message operation selected by the method code.
   @Override
   protected final Object zzb(int methodCode, Object argument, Object extraArgument) {
      // Shifts the code to zero-based. Method code 1 returns 1, 3 the schema, 4 a new instance, 5
      // a builder, 6 the default instance and 7 the parser. Code 2 or any other value reaches
      // throw null, a NullPointerException.
      int index = methodCode - 1;
      if (index != 0) {
         if (index != 2) {
            if (index != 3) {
               if (index != 4) {
                  if (index != 5) {
                     if (index != 6) {
                        throw null;
                     }
                     zzahv parser = zzart.zze;
                     if (parser == null) {
                        synchronized (zzart.class) {
                           parser = zzart.zze;
                           if (parser == null) {
                              parser = new zzagb(zzb);
                              zzart.zze = parser;
                           }
                        }
                     }
                     return parser;
                  }
                  return zzb;
               }
               return new zzars(null);
            }
            return new zzart();
         }
         Object[] objects = {"", "", "", "", "", "", "", "", "", "", "", "", "",
               "", "", ""};
         return zzA(zzb,
               "",
               objects);
      }
      return (byte) 1;
   }

   static zzart zzc() {
      return zzb;
   }
}
