/*
 * Its constructor drops the argument and gives zzaqb's shared instance from zzaqb.zzc() to zzagc.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaqa extends zzagc implements zzaho {
	zzaqa(zzarw builderInitializer) {
		super(zzaqb.zzc());
	}

	// Never used; always fails.
	private zzaqa() {
		super(null);
		throw null;
	}
}
