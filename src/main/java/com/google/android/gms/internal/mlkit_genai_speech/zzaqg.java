/*
 * Its constructor ignores the argument and hands zzaqh's shared instance from zzaqh.zzc() to
 * zzaga.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaqg extends zzaga implements zzaho {
	zzaqg(zzarw builderInitializer) {
		super(zzaqh.zzc());
	}

	// Never used; always fails.
	private zzaqg() {
		super(null);
		throw null;
	}
}
