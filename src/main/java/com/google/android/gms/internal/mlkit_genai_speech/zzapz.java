/*
 * Keeps a single shared zzapz from the static block; zzb turns an operation code into the stored
 * byte, a new zzapz or zzapx, the shared instance, or a zzagb built once on demand.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzapz extends zzagd implements zzaho {
	private int zzg;
	private zzago zzh = zzx();
	private int zzi;
	private zzago zzj = zzagg.zzx();
	private int zzk;
	private int zzl;
	private static final zzapz zze;
	private static volatile zzahv zzf;
	private byte zzm = 2;

	private zzapz() {}

	// Handles the message operation selected by method.
	@Override
	protected final Object zzb(int method, Object argument, Object ignoredArg1) {
		switch (method) {
			case 1:
				// zzm begins at 2, a value the default branch never writes; that branch later sets
				// it to 0 for a null argument or 1 for any other.
				return zzm;
			case 3:
				Object[] objects = new Object[]{"", "", zzaqb.class, "", zzapy.zza, "", zzapw.zza, "", "", zzapv.zza};
				return zzA(zze, "", objects);
			case 4:
				return new zzapz();
			case 5:
				return new zzapx((zzarw) null);
			case 6:
				return zze;
			case 7:
				// The null test is repeated under the zzapz class lock, and zzf is volatile, so
				// concurrent first calls still publish only one zzagb.
				zzahv parser = zzf;
				if (parser == null) {
					synchronized (zzapz.class) {
						parser = zzf;
						if (parser == null) {
							parser = new zzagb(zze);
							zzf = parser;
						}
					}
				}

				return parser;
			default:
				zzm = argument == null ? (byte) 0 : (byte) 1;
				return null;
		}
	}

	static zzapz zzc() {
		return zze;
	}

	static {
		zzapz instance = new zzapz();
		zze = instance;
		zzagg.zzD(zzapz.class, instance);
	}
}
