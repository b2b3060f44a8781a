/*
 * Its constructor ignores the argument and gives zzapr's shared instance, from zzapr.zzc(), to
 * zzagc.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzapq extends zzagc implements zzaho {
	zzapq(zzarw builderInitializer) {
		super(zzapr.zzc());
	}

	// Never used; always fails.
	private zzapq() {
		super(null);
		throw null;
	}
}
