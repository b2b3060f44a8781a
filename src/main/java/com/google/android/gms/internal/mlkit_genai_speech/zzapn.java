/*
 * Its constructor ignores its argument and passes zzapp's shared instance, from zzapp.zzc(), to
 * zzagc.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzapn extends zzagc implements zzaho {
	zzapn(zzarw builderInitializer) {
		super(zzapp.zzc());
	}

	// Never used; always fails.
	private zzapn() {
		super(null);
		throw null;
	}
}
