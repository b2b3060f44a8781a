/*
 * Its constructor drops the argument and hands zzaqp's shared instance, from zzaqp.zzc(), to
 * zzaga.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaqo extends zzaga implements zzaho {
	zzaqo(zzarw builderInitializer) {
		super(zzaqp.zzc());
	}

	// Never used; always fails.
	private zzaqo() {
		super(null);
		throw null;
	}
}
