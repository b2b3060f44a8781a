/*
 * Holds an int and a string that starts empty, behind one default instance registered through
 * zzagg.zzD; zzb returns that instance, new copies, zzalv companions, a zzA result, or a zzagb
 * that is built once and then shared.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzalw extends zzagg implements zzaho {
  private static final zzalw zzb;
  private static volatile zzahv zze;
  private int zzf;
  private String zzg = "";

  static {
    zzalw instance = new zzalw();
    zzb = instance;
    zzagg.zzD(zzalw.class, instance);
  }

  private zzalw() {}

  static zzalw zzc() {
    return zzb;
  }

  @Override
  protected final Object zzb(int i, Object obj, Object obj2) {
    // Requests are numbered from 1, so i of 1 yields byte 1 and i of 6 the default instance;
    // unlisted values throw NullPointerException.
    switch (i - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] objArr = {"", ""};
        return zzA(zzb, "", objArr);
      case 3:
        return new zzalw();
      case 4:
        return new zzalv(null);
      case 5:
        return zzb;
      case 6:
        zzahv parser = zze;
        if (parser == null) {
          synchronized (zzalw.class) {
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
