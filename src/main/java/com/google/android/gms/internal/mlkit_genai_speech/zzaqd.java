/*
 * Keeps a shared zzaqd built in the static block and serves zzb operation codes; it extends zzagg
 * directly, with no stored byte.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaqd extends zzagg implements zzaho {
	private int zzf;
	private long zzg;
	private long zzh;
	private static final zzaqd zzb;
	private static volatile zzahv zze;

	private zzaqd() {}

	// Handles the message operation selected by method.
	@Override
	protected final Object zzb(int method, Object argument, Object ignoredArg1) {
		switch (method) {
			case 1:
				// Always 1, as nothing is stored; codes other than 1 and 3 to 7 fall to the
				// default branch, which throws NullPointerException.
				return (byte) 1;
			case 3:
				Object[] objects = new Object[]{"", "", ""};
				return zzA(zzb, "", objects);
			case 4:
				return new zzaqd();
			case 5:
				return new zzaqc((zzarw) null);
			case 6:
				return zzb;
			case 7:
				// The volatile zze is checked a second time under the class lock, so only one
				// zzagb is ever created and shared.
				zzahv parser = zze;
				if (parser == null) {
					synchronized (zzaqd.class) {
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

	static zzaqd zzc() {
		return zzb;
	}

	static {
		zzaqd instance = new zzaqd();
		zzb = instance;
		zzagg.zzD(zzaqd.class, instance);
	}
}
