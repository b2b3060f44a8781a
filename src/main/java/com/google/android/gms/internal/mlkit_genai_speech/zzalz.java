/*
 * Holds ints, a boolean, a string and references to zzaly and zzalw, behind one shared default
 * instance; zzb returns it, new copies, zzalu companions, a single zzagb, or a zzA result whose
 * entry array names zzalb.zza, zzalc.zza and zzald.zza.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzalz extends zzagg implements zzaho {
  private static final zzalz zzb;
  private static volatile zzahv zze;
  private int zzj;
  private int zzk;
  private int zzf;
  /**
   * Starts null, like zzh; nothing in this class assigns either one.
   */
  private zzaly zzg;
  private boolean zzm;
  private zzalw zzh;
  private int zzl;
  private String zzi = "";

  static {
    zzalz instance = new zzalz();
    zzb = instance;
    zzagg.zzD(zzalz.class, instance);
  }

  private zzalz() {}

  static zzalz zzc() {
    return zzb;
  }

  @Override
  protected final Object zzb(int i, Object obj, Object obj2) {
    switch (i - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] objArr = {
          "",
          "",
          "",
          "",
          "",
          zzalb.zza,
          "",
          zzalc.zza,
          "",
          zzald.zza,
          "",
        };
        return zzA(zzb, "", objArr);
      case 3:
        return new zzalz();
      case 4:
        return new zzalu(null);
      case 5:
        return zzb;
      case 6:
        // Double-checked creation: the read outside the lock is the fast path, and the reread
        // inside it stops a second zzagb from replacing the first.
        zzahv parser = zze;
        if (parser == null) {
          synchronized (zzalz.class) {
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
