/*
 * Holds a long, an int and a zzahh from zzahh.zza(), behind one shared default instance; zzb
 * returns it, new copies, zzalm companions, a zzA result built with an entry array that includes
 * zzaln.zza, or one lazily made zzagb.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzalo extends zzagg implements zzaho {
  private static final zzalo zzb;
  private static volatile zzahv zze;
  private long zzg;
  private int zzf;
  /**
   * Filled with zzahh.zza() when each instance is created, so it never starts null.
   */
  private zzahh zzh = zzahh.zza();

  static {
    zzalo instance = new zzalo();
    zzb = instance;
    zzagg.zzD(zzalo.class, instance);
  }

  private zzalo() {}

  static zzalo zzc() {
    return zzb;
  }

  @Override
  protected final Object zzb(int i, Object obj, Object obj2) {
    switch (i - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] objArr = {"", "", "", zzaln.zza};
        return zzA(zzb, "", objArr);
      case 3:
        return new zzalo();
      case 4:
        return new zzalm(null);
      case 5:
        return zzb;
      case 6:
        zzahv parser = zze;
        if (parser == null) {
          synchronized (zzalo.class) {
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
