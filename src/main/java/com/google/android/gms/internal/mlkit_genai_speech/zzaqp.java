/*
 * Holds a shared zzaqp from the static block and answers zzb operation codes; the public zze()
 * lets code outside the package reach the same instance.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaqp extends zzagg implements zzaho {
	private zzago zzf = zzx();
	private static final zzaqp zzb;
	private static volatile zzahv zze;

	private zzaqp() {}

	// Handles the message operation selected by method.
	@Override
	protected final Object zzb(int method, Object argument, Object ignoredArg1) {
		switch (method) {
			case 1:
				// Constant 1, as no byte is stored; unlisted codes reach the default branch and
				// throw NullPointerException.
				return (byte) 1;
			case 3:
				Object[] objects = new Object[]{"", zzaol.class};
				return zzA(zzb, "", objects);
			case 4:
				return new zzaqp();
			case 5:
				return new zzaqo((zzarw) null);
			case 6:
				return zzb;
			case 7:
				// Checked again under the class lock, so racing first calls still build only one
				// zzagb.
				zzahv parser = zze;
				if (parser == null) {
					synchronized (zzaqp.class) {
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

	static zzaqp zzc() {
		return zzb;
	}

	/**
	 * Public twin of the package-private zzc(); both return the zzb set in the static block.
	 */
	public static zzaqp zze() {
		return zzb;
	}

	static {
		// Runs on first use of the class, for example when the zzaqo constructor calls zzc(), so
		// zzb is set before any caller can read it.
		zzaqp instance = new zzaqp();
		zzb = instance;
		zzagg.zzD(zzaqp.class, instance);
	}
}
