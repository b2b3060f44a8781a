/*
 * Keeps one shared zzapp, built in the static block, and answers the operation code given to zzb
 * with the stored byte, a new zzapp, a new zzapn, the shared instance, or a lazily made zzagb.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzapp extends zzagd implements zzaho {
	private int zzg;
	private int zzm;
	private float zzi;
	private String zzk = "";
	private int zzn;
	private long zzj;
	private zzatq zzl;
	private zzakp zzh;
	private static final zzapp zze;
	private static volatile zzahv zzf;
	private byte zzo = 2;

	private zzapp() {}

	// Handles the message operation selected by method.
	@Override
	protected final Object zzb(int method, Object argument, Object ignoredArg1) {
		switch (method) {
			case 1:
				// zzo starts at 2, a value the default branch never writes; once that branch runs,
				// zzo holds 0 for a null argument and 1 otherwise.
				return zzo;
			case 3:
				Object[] objects = new Object[]{"", "", "", "", "", "", "", zzapo.zza, ""};
				return zzA(zze, "", objects);
			case 4:
				return new zzapp();
			case 5:
				return new zzapn((zzarw) null);
			case 6:
				return zze;
			case 7:
				// The volatile zzf is read once, then checked again under the class lock, so
				// callers racing here create one zzagb between them and all get that same one.
				zzahv parser = zzf;
				if (parser == null) {
					synchronized (zzapp.class) {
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

	static zzapp zzc() {
		return zze;
	}

	static {
		zzapp instance = new zzapp();
		zze = instance;
		zzagg.zzD(zzapp.class, instance);
	}
}
