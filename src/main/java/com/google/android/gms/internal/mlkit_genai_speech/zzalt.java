/*
 * Holds ints, a long, a string, a zzago list and references to zzamb, zzalz and zzalo, behind one
 * shared default instance; zzb returns it, new copies, zzalp companions, one lazily built zzagb,
 * or a zzA result whose entry array names zzals.zza, zzalr and zzalb.zza.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzalt extends zzagg implements zzaho {
  private static final zzalt zzb;
  private static volatile zzahv zze;
  private int zzn;
  private int zzf;
  private long zzm;
  private zzamb zzh;
  /**
   * Assigned from zzx() for each new instance, so it never starts null, while zzh, zzi and zzj do.
   */
  private zzago zzk = zzx();
  private int zzg;
  private zzalz zzi;
  private zzalo zzj;
  private String zzl = "";

  static {
    zzalt instance = new zzalt();
    zzb = instance;
    zzagg.zzD(zzalt.class, instance);
  }

  private zzalt() {}

  static zzalt zzc() {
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
          zzals.zza,
          "",
          "",
          "",
          "",
          "",
          zzalr.class,
          "",
          "",
          zzalb.zza,
        };
        return zzA(zzb, "", objArr);
      case 3:
        return new zzalt();
      case 4:
        return new zzalp(null);
      case 5:
        return zzb;
      case 6:
        // With no lock on this path, every caller after the first gets the same zzagb.
        zzahv parser = zze;
        if (parser == null) {
          synchronized (zzalt.class) {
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
