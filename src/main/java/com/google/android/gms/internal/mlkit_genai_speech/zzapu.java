/*
 * Holds a shared zzapu made in the static block and serves the operation codes of zzb; it extends
 * zzagg directly and keeps no stored byte, unlike the zzagd-based types alongside it.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzapu extends zzagg implements zzaho {
	private int zzf;
	private int zzg = 0;
	private Object zzh;
	private String zzi = "";
	private String zzj = "";
	private static final zzapu zzb;
	private static volatile zzahv zze;

	private zzapu() {}

	// Handles the message operation selected by method.
	@Override
	protected final Object zzb(int method, Object argument, Object ignoredArg1) {
		switch (method) {
			case 1:
				// Always 1, since no field records a result; a code outside 1 and 3 to 7 reaches
				// the default branch and throws NullPointerException.
				return (byte) 1;
			case 3:
				Object[] objects = new Object[]{"", "", "", zzapt.zza, zzapt.zza, "", ""};
				return zzA(zzb, "", objects);
			case 4:
				return new zzapu();
			case 5:
				return new zzaps((zzarw) null);
			case 6:
				return zzb;
			case 7:
				// The volatile zze is checked again inside the class lock, so only the first
				// caller to get there builds the zzagb and later callers reuse it.
				zzahv parser = zze;
				if (parser == null) {
					synchronized (zzapu.class) {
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

	static zzapu zzc() {
		return zzb;
	}

	static {
		zzapu instance = new zzapu();
		zzb = instance;
		zzagg.zzD(zzapu.class, instance);
	}
}
