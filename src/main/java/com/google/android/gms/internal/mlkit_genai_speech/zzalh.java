/*
 * Holds a zzalf, a zzamg, an int and a long, with both references null until assigned; one default
 * instance is shared, and zzb hands out it, fresh copies, zzalg companions and one lazily made
 * zzagb.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzalh extends zzagg implements zzaho {
  private static final zzalh zzb;
  private static volatile zzahv zze;
  private zzalf zzh;
  private int zzf;
  private zzamg zzg;
  private long zzi;

  static {
    zzalh instance = new zzalh();
    // Stored in zzb before zzagg.zzD runs, so zzc and case 5 return the very object that was
    // registered.
    zzb = instance;
    zzagg.zzD(zzalh.class, instance);
  }

  private zzalh() {}

  static zzalh zzc() {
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
        return new zzalh();
      case 4:
        return new zzalg(null);
      case 5:
        return zzb;
      case 6:
        zzahv parser = zze;
        if (parser == null) {
          synchronized (zzalh.class) {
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
