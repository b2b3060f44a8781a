/*
 * Holds an int and three strings that start empty, behind one shared default instance; zzb returns
 * that instance, new copies, zzalx companions, a zzA result, or a zzagb that is made once under
 * the class lock.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaly extends zzagg implements zzaho {
  private static final zzaly zzb;
  private static volatile zzahv zze;
  private int zzf;
  private String zzg = "";
  private String zzh = "";
  private String zzi = "";

  static {
    zzaly instance = new zzaly();
    zzb = instance;
    zzagg.zzD(zzaly.class, instance);
  }

  private zzaly() {}

  static zzaly zzc() {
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
        return new zzaly();
      case 4:
        return new zzalx(null);
      case 5:
        return zzb;
      case 6:
        zzahv parser = zze;
        // Reads the volatile field into a local, so the field is read only once when it is already
        // set.
        if (parser == null) {
          synchronized (zzaly.class) {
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
