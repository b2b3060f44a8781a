/*
 * Its constructor ignores the argument and passes zzapz's shared instance, from zzapz.zzc(), to
 * zzagc.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzapx extends zzagc implements zzaho {
	zzapx(zzarw builderInitializer) {
		super(zzapz.zzc());
	}

	// Never used; always fails.
	private zzapx() {
		super(null);
		throw null;
	}
}
