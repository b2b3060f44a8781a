/*
 * Its constructor ignores the argument and seeds zzaga with zzaqn's shared instance from
 * zzaqn.zzc().
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaqm extends zzaga implements zzaho {
	zzaqm(zzarw builderInitializer) {
		super(zzaqn.zzc());
	}

	// Never used; always fails.
	private zzaqm() {
		super(null);
		throw null;
	}
}
