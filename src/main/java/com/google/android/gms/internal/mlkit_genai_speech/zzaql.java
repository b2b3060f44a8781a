/*
 * Holds one shared zzaql from the static block; zzb answers each operation code with the stored
 * byte, a new zzaql or zzaqk, the shared instance, or a zzagb made once.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaql extends zzagd implements zzaho {
	private int zzg;
	private zzarm zzj;
	private zzart zzk;
	private zzanj zzl;
	private zzago zzh = zzagg.zzx();
	private zzago zzi = zzx();
	private static final zzaql zze;
	private static volatile zzahv zzf;
	private byte zzm = 2;

	private zzaql() {}

	// Handles the message operation selected by method.
	@Override
	protected final Object zzb(int method, Object argument, Object ignoredArg1) {
		switch (method) {
			case 1:
				// zzm is 2 until the default branch runs; that branch writes 0 for a null argument
				// and 1 for any other, never 2.
				return zzm;
			case 3:
				Object[] objects = new Object[]{"", "", "", "", "", zzapr.class, ""};
				return zzA(zze, "", objects);
			case 4:
				return new zzaql();
			case 5:
				return new zzaqk((zzarw) null);
			case 6:
				return zze;
			case 7:
				// The second check of the volatile zzf, inside the zzaql class lock, keeps
				// concurrent callers from publishing two different zzagb objects.
				zzahv parser = zzf;
				if (parser == null) {
					synchronized (zzaql.class) {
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

	static zzaql zzc() {
		return zze;
	}

	static {
		zzaql instance = new zzaql();
		zze = instance;
		zzagg.zzD(zzaql.class, instance);
	}
}
