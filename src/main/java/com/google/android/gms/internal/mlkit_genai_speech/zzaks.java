/*
 * Holds four int fields, zzg starting at 1, behind one shared default instance; zzb answers
 * numbered requests with that instance, new empty copies, a zzakq companion, a zzA result or one
 * lazily built zzagb shared by every caller.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaks extends zzagg implements zzaho {
  private static final zzaks zzb;
  /**
   * Volatile, so a thread that reads it as non-null also sees a fully built zzagb.
   */
  private static volatile zzahv zze;
  private int zzg = 1;
  private int zzf;
  private int zzh;
  private int zzi;

  static {
    zzaks instance = new zzaks();
    zzb = instance;
    zzagg.zzD(zzaks.class, instance);
  }

  private zzaks() {}

  static zzaks zzc() {
    return zzb;
  }

  @Override
  protected final Object zzb(int i, Object obj, Object obj2) {
    // Cases run on i minus 1, so i of 7 reaches case 6, while i of 2 lands in default and throw
    // null raises NullPointerException.
    switch (i - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] objArr = {"", "", zzakr.zza, "", ""};
        return zzA(zzb, "", objArr);
      case 3:
        return new zzaks();
      case 4:
        return new zzakq(null);
      case 5:
        return zzb;
      case 6:
        zzahv parser = zze;
        if (parser == null) {
          synchronized (zzaks.class) {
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
