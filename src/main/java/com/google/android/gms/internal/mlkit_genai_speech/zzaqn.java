/*
 * Keeps a shared zzaqn built in the static block and serves zzb operation codes; it is based on
 * zzagg and keeps no stored byte.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaqn extends zzagg implements zzaho {
	private int zzf;
	private boolean zzg;
	private static final zzaqn zzb;
	private static volatile zzahv zze;

	private zzaqn() {}

	// Handles the message operation selected by method.
	@Override
	protected final Object zzb(int method, Object argument, Object ignoredArg1) {
		switch (method) {
			case 1:
				// Always 1 because nothing is recorded; any code outside 1 and 3 to 7 throws
				// NullPointerException from the default branch.
				return (byte) 1;
			case 3:
				Object[] objects = new Object[]{"", ""};
				return zzA(zzb, "", objects);
			case 4:
				return new zzaqn();
			case 5:
				return new zzaqm((zzarw) null);
			case 6:
				return zzb;
			case 7:
				// The class lock and second read of the volatile zze make sure one zzagb is
				// created and every caller gets that one.
				zzahv parser = zze;
				if (parser == null) {
					synchronized (zzaqn.class) {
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

	static zzaqn zzc() {
		return zzb;
	}

	static {
		zzaqn instance = new zzaqn();
		zzb = instance;
		zzagg.zzD(zzaqn.class, instance);
	}
}
