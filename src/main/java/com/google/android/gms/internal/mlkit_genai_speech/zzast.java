/*
 * Message type holding a float and a string, served by zzb, with a schema list of three plain
 * entries. The default instance is created and registered with zzagg during class initialization.
 * zzc and method code 6 return it, zzass builders start from it, and method code 4 yields separate
 * empty instances.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzast extends zzagg implements zzaho {
   private static volatile zzahv zze;
   private static final zzast zzb = new zzast();
   private int zzf;
   private float zzh;
   private String zzg = "";

   static {
      zzagg.zzD(zzast.class, zzb);
   }

   private zzast() {
   }

   // Dispatches the message operation selected by the method code.
   @Override
   protected final Object zzb(int methodCode, Object argument, Object extraArgument) {
      // Method code 1 maps to index 0 and returns the constant 1, since this type keeps no stored
      // byte. Code 7 maps to index 6, the parser.
      int index = methodCode - 1;
      if (index != 0) {
         if (index != 2) {
            if (index != 3) {
               if (index != 4) {
                  if (index != 5) {
                     if (index != 6) {
                        throw null;
                     }
                     zzahv parser = zzast.zze;
                     if (parser == null) {
                        synchronized (zzast.class) {
                           parser = zzast.zze;
                           if (parser == null) {
                              parser = new zzagb(zzb);
                              zzast.zze = parser;
                           }
                        }
                     }
                     return parser;
                  }
                  return zzb;
               }
               return new zzass(null);
            }
            return new zzast();
         }
         Object[] objects = {"", "", ""};
         return zzA(zzb, "", objects);
      }
      return (byte) 1;
   }

   static zzast zzc() {
      return zzb;
   }
}
