/*
 * Keeps one zzaqj built in the static block and answers zzb operation codes; it extends zzagg
 * directly and stores no byte.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaqj extends zzagg implements zzaho {
	private int zzf = 0;
	private Object zzg;
	private static final zzaqj zzb;
	private static volatile zzahv zze;

	private zzaqj() {}

	// Handles the message operation selected by method.
	@Override
	protected final Object zzb(int method, Object argument, Object ignoredArg1) {
		switch (method) {
			case 1:
				// Constant 1 since no state is stored; any code outside 1 and 3 to 7 goes to the
				// default branch and throws NullPointerException.
				return (byte) 1;
			case 3:
				Object[] objects = new Object[]{"", ""};
				return zzA(zzb, "", objects);
			case 4:
				return new zzaqj();
			case 5:
				return new zzaqi((zzarw) null);
			case 6:
				return zzb;
			case 7:
				// The null check is repeated under the class lock on the volatile zze, so
				// concurrent first calls still create only one zzagb.
				zzahv parser = zze;
				if (parser == null) {
					synchronized (zzaqj.class) {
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

	static zzaqj zzc() {
		return zzb;
	}

	static {
		zzaqj instance = new zzaqj();
		zzb = instance;
		zzagg.zzD(zzaqj.class, instance);
	}
}
