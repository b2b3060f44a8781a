/*
 * Holds a zzafd starting at zzafd.zza, a string starting empty and an int, behind one shared
 * default instance; zzb returns that instance, new copies, zzalk companions, a zzA result, or a
 * zzagb parser created once under lock.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzall extends zzagg implements zzaho {
  private static final zzall zzb;
  private static volatile zzahv zze;
  /**
   * Starts at zzafd.zza rather than null, so a fresh instance already has a value here.
   */
  private zzafd zzh = zzafd.zza;
  private String zzg = "";
  private int zzf;

  static {
    zzall instance = new zzall();
    zzb = instance;
    zzagg.zzD(zzall.class, instance);
  }

  private zzall() {}

  static zzall zzc() {
    return zzb;
  }

  @Override
  protected final Object zzb(int i, Object obj, Object obj2) {
    switch (i - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] objArr = {"", "", ""};
        return zzA(zzb, "", objArr);
      case 3:
        return new zzall();
      case 4:
        return new zzalk(null);
      case 5:
        return zzb;
      case 6:
        zzahv parser = zze;
        if (parser == null) {
          synchronized (zzall.class) {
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
