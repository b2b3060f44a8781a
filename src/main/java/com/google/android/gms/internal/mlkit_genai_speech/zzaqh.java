/*
 * Holds a shared zzaqh made in the static block and maps each zzb operation code to a result;
 * based on zzagg, it keeps no stored byte.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaqh extends zzagg implements zzaho {
	private int zzf;
	private boolean zzh;
	private zzaky zzg;
	private static final zzaqh zzb;
	private static volatile zzahv zze;

	private zzaqh() {}

	// Handles the message operation selected by method.
	@Override
	protected final Object zzb(int method, Object argument, Object ignoredArg1) {
		switch (method) {
			case 1:
				// Constant 1 because nothing is recorded; an unlisted code reaches the default
				// branch and throws NullPointerException.
				return (byte) 1;
			case 3:
				Object[] objects = new Object[]{"", "", ""};
				return zzA(zzb, "", objects);
			case 4:
				return new zzaqh();
			case 5:
				return new zzaqg((zzarw) null);
			case 6:
				return zzb;
			case 7:
				// Reading zze again under the class lock makes sure only the first thread in
				// builds the zzagb that all callers then share.
				zzahv parser = zze;
				if (parser == null) {
					synchronized (zzaqh.class) {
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

	static zzaqh zzc() {
		return zzb;
	}

	static {
		zzaqh instance = new zzaqh();
		zzb = instance;
		zzagg.zzD(zzaqh.class, instance);
	}
}
