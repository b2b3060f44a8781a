/*
 * Holds one int and two strings that start empty, behind one shared default instance; zzb answers
 * numbered requests with that instance, new copies, zzalq companions, a zzA result, or a zzagb
 * created once through double-checked locking.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzalr extends zzagg implements zzaho {
  private static final zzalr zzb;
  private static volatile zzahv zze;
  private int zzf;
  private String zzh = "";
  private String zzg = "";

  static {
    zzalr instance = new zzalr();
    zzb = instance;
    zzagg.zzD(zzalr.class, instance);
  }

  private zzalr() {}

  static zzalr zzc() {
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
        return new zzalr();
      case 4:
        return new zzalq(null);
      case 5:
        return zzb;
      case 6:
        // A plain read of the volatile field serves every later call without taking the class
        // lock.
        zzahv parser = zze;
        if (parser == null) {
          synchronized (zzalr.class) {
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
