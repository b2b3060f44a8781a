/*
 * Holds an untyped Object and an int that starts at 0, behind one shared default instance; zzb
 * returns it, new copies, zzama companions, a zzA result, or one zzagb created lazily and kept in
 * a volatile field.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzamb extends zzagg implements zzaho {
  private static final zzamb zzb;
  private static volatile zzahv zze;
  /**
   * Typed as Object, so code that reads it has to cast it to the type it needs.
   */
  private Object zzg;
  private int zzf = 0;

  static {
    zzamb instance = new zzamb();
    zzb = instance;
    zzagg.zzD(zzamb.class, instance);
  }

  private zzamb() {}

  static zzamb zzc() {
    return zzb;
  }

  @Override
  protected final Object zzb(int i, Object obj, Object obj2) {
    switch (i - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] objArr = {"", ""};
        return zzA(zzb, "", objArr);
      case 3:
        return new zzamb();
      case 4:
        return new zzama(null);
      case 5:
        return zzb;
      case 6:
        zzahv parser = zze;
        if (parser == null) {
          synchronized (zzamb.class) {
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
