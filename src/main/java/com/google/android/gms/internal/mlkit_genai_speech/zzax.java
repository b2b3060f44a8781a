/*
 * A message type with one shared default instance, where zzb answers numbered requests by
 * returning a flag, schema data, new instances, a builder, the default or a shared parser.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzax extends zzagg implements zzaho {
  private static final zzax zzb;
  private static volatile zzahv zze;
  private int zzf;
  private boolean zzg;
  private int zzh;
  /**
   * zzi and zzj start at 2, not 0, in each new instance.
   */
  private int zzi = 2;
  private int zzj = 2;
  private int zzk;
  private int zzl;

  private zzax() {}

  static zzax zza() {
    return zzb;
  }

  @Override
  protected final Object zzb(
      int methodToInvoke, Object arg1, Object arg2) {
    // Codes are one-based: 1 returns 1, 3 schema data, 4 a new message, 5 a builder, 6 the
    // default, 7 the parser; 2 and unknown codes throw.
    switch (methodToInvoke - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] objects = {"", "", "", zzau.zza, "", "", "", zzav.zza, "", zzat.zza};
        String info =
            "";
        return zzA(zzb, info, objects);
      case 3:
        return new zzax();
      case 4:
        return new zzas(null);
      case 5:
        return zzb;
      case 6:
        // The volatile field plus the second check under the lock let threads share one parser.
        zzahv parser = zze;
        if (parser == null) {
          synchronized (zzax.class) {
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

  static {
    // Registering at class load makes the default available before any instance is requested.
    zzax defaultInstance = new zzax();
    zzb = defaultInstance;
    zzagg.zzD(zzax.class, defaultInstance);
  }
}
