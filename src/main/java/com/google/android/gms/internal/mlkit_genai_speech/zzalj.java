/*
 * Holds three zzago fields and shares one default instance; zzb pairs that instance with an entry
 * array naming zzalt, zzall and zzame for zzA, and also returns new copies, zzali companions and
 * one lazily built zzagb.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzalj extends zzagg implements zzaho {
  private static final zzalj zzb;
  private static volatile zzahv zze;
  private zzago zzf;
  private zzago zzg;
  private zzago zzh;

  static {
    zzalj instance = new zzalj();
    zzb = instance;
    zzagg.zzD(zzalj.class, instance);
  }

  /**
   * Every construction, including the static default, fills all three zzago fields from zzx(), so
   * none of them starts null.
   */
  private zzalj() {
    this.zzf = zzx();
    this.zzg = zzx();
    this.zzh = zzx();
  }

  static zzalj zzc() {
    return zzb;
  }

  @Override
  protected final Object zzb(int i, Object obj, Object obj2) {
    switch (i - 1) {
      case 0:
        return (byte) 1;
      case 2:
        // Class objects here sit between empty-string entries; the array goes to zzA together with
        // the default instance.
        Object[] objArr = {
          "", zzalt.class, "", zzall.class, "", zzame.class,
        };
        return zzA(zzb, "", objArr);
      case 3:
        return new zzalj();
      case 4:
        return new zzali(null);
      case 5:
        return zzb;
      case 6:
        zzahv parser = zze;
        if (parser == null) {
          synchronized (zzalj.class) {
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
