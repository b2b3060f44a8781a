/*
 * Its constructor ignores the argument and seeds zzaga with zzapu's shared instance from
 * zzapu.zzc().
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaps extends zzaga implements zzaho {
	zzaps(zzarw builderInitializer) {
		super(zzapu.zzc());
	}

	// Never used; always fails.
	private zzaps() {
		super(null);
		throw null;
	}
}
