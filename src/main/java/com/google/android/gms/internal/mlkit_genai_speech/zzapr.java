/*
 * Owns one shared zzapr created in the static block; zzb maps each operation code to the stored
 * byte, a new zzapr or zzapq, the shared instance, or a zzagb built on first request.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzapr extends zzagd implements zzaho {
	private int zzg;
	private int zzl;
	private long zzi;
	private float zzn;
	private zzaop zzj;
	private zzago zzh = zzagg.zzx();
	private zzago zzm = zzx();
	private boolean zzk;
	private static final zzapr zze;
	private static volatile zzahv zzf;
	private byte zzo = 2;

	private zzapr() {}

	// Handles the message operation selected by method.
	@Override
	protected final Object zzb(int method, Object argument, Object ignoredArg1) {
		switch (method) {
			case 1:
				// Starts at 2, which the default branch never stores; after that branch it is 0
				// when the argument was null and 1 when it was not.
				return zzo;
			case 3:
				Object[] objects = new Object[]{"", "", "", "", "", "", zzard.zza, "", "", zzarv.class};
				return zzA(zze, "", objects);
			case 4:
				return new zzapr();
			case 5:
				return new zzapq((zzarw) null);
			case 6:
				return zze;
			case 7:
				// Double-checked locking on the volatile zzf: the second check inside the class
				// lock stops two threads from each publishing a different zzagb.
				zzahv parser = zzf;
				if (parser == null) {
					synchronized (zzapr.class) {
						parser = zzf;
						if (parser == null) {
							parser = new zzagb(zze);
							zzf = parser;
						}
					}
				}

				return parser;
			default:
				zzo = argument == null ? (byte) 0 : (byte) 1;
				return null;
		}
	}

	static zzapr zzc() {
		return zze;
	}

	static {
		zzapr instance = new zzapr();
		zze = instance;
		zzagg.zzD(zzapr.class, instance);
	}
}
