/*
 * Holds three strings that start empty and one int, behind one default instance that is built and
 * registered through zzagg.zzD at class load; zzb serves that instance, new copies, zzale
 * companions, a zzA result and a single zzagb.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzalf extends zzagg implements zzaho {
  private static final zzalf zzb;
  private static volatile zzahv zze;
  private String zzg = "";
  private String zzh = "";
  private int zzf;
  private String zzi = "";

  static {
    zzalf instance = new zzalf();
    zzb = instance;
    zzagg.zzD(zzalf.class, instance);
  }

  private zzalf() {}

  static zzalf zzc() {
    return zzb;
  }

  @Override
  protected final Object zzb(int i, Object obj, Object obj2) {
    switch (i - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] objArr = {"", "", "", ""};
        return zzA(zzb, "", objArr);
      case 3:
        return new zzalf();
      case 4:
        return new zzale(null);
      case 5:
        return zzb;
      case 6:
        zzahv parser = zze;
        if (parser == null) {
          synchronized (zzalf.class) {
            // Second read under the class lock: without it, two threads that both saw null would
            // each store their own zzagb.
            parser = zze;
            if (parser == null) {
              parser = new zzagb(zzb);
              zze = parser;
            }
          }
        }
        return parser;
      default:
        throw null;
    }
  }
}
