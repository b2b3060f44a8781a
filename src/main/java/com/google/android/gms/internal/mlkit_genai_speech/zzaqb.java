/*
 * Holds one zzaqb built in the static block and answers zzb operation codes with the stored byte,
 * a fresh zzaqb or zzaqa, the shared instance, or a zzagb created once.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaqb extends zzagd implements zzaho {
	private int zzg;
	private String zzh = "";
	private static final zzaqb zze;
	private static volatile zzahv zzf;
	private byte zzi = 2;

	private zzaqb() {}

	// Handles the message operation selected by method.
	@Override
	protected final Object zzb(int method, Object argument, Object ignoredArg1) {
		switch (method) {
			case 1:
				// zzi is 2 until the default branch runs, which stores 0 if the argument was null
				// and 1 otherwise.
				return zzi;
			case 3:
				Object[] objects = new Object[]{"", ""};
				return zzA(zze, "", objects);
			case 4:
				return new zzaqb();
			case 5:
				return new zzaqa((zzarw) null);
			case 6:
				return zze;
			case 7:
				// The second read of zzf inside the class lock keeps a racing thread from
				// replacing a zzagb another thread has already published.
				zzahv parser = zzf;
				if (parser == null) {
					synchronized (zzaqb.class) {
						parser = zzf;
						if (parser == null) {
							parser = new zzagb(zze);
							zzf = parser;
						}
					}
				}

				return parser;
			default:
				zzi = argument == null ? (byte) 0 : (byte) 1;
				return null;
		}
	}

	static zzaqb zzc() {
		return zze;
	}

	static {
		zzaqb instance = new zzaqb();
		zze = instance;
		zzagg.zzD(zzaqb.class, instance);
	}
}
