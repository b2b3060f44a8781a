/*
 * Its constructor drops the argument and passes zzaqf's shared instance, from zzaqf.zzc(), to
 * zzaga.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaqe extends zzaga implements zzaho {
	zzaqe(zzarw builderInitializer) {
		super(zzaqf.zzc());
	}

	// Never used; always fails.
	private zzaqe() {
		super(null);
		throw null;
	}
}
