/*
 * Owns one zzaqf from the static block and answers zzb operation codes; it is based on zzagg and
 * stores no byte.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaqf extends zzagg implements zzaho {
	private int zzf;
	private float zzg;
	private static final zzaqf zzb;
	private static volatile zzahv zze;

	private zzaqf() {}

	// Handles the message operation selected by method.
	@Override
	protected final Object zzb(int method, Object argument, Object ignoredArg1) {
		switch (method) {
			case 1:
				// No byte is kept, so this is a constant 1; any code outside 1 and 3 to 7 throws
				// NullPointerException at the default branch.
				return (byte) 1;
			case 3:
				Object[] objects = new Object[]{"", ""};
				return zzA(zzb, "", objects);
			case 4:
				return new zzaqf();
			case 5:
				return new zzaqe((zzarw) null);
			case 6:
				return zzb;
			case 7:
				// The check is repeated inside the zzaqf class lock so that racing callers end up
				// with one shared zzagb.
				zzahv parser = zze;
				if (parser == null) {
					synchronized (zzaqf.class) {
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

	static zzaqf zzc() {
		return zzb;
	}

	static {
		zzaqf instance = new zzaqf();
		zzb = instance;
		zzagg.zzD(zzaqf.class, instance);
	}
}
