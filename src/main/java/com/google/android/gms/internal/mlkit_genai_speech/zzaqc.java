/*
 * Its constructor ignores the argument and seeds zzaga with zzaqd's shared instance from
 * zzaqd.zzc().
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaqc extends zzaga implements zzaho {
	zzaqc(zzarw builderInitializer) {
		super(zzaqd.zzc());
	}

	// Never used; always fails.
	private zzaqc() {
		super(null);
		throw null;
	}
}
