/*
 * Its constructor ignores the argument and passes zzaql's shared instance, from zzaql.zzc(), to
 * zzagc.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaqk extends zzagc implements zzaho {
	zzaqk(zzarw builderInitializer) {
		super(zzaql.zzc());
	}

	// Never used; always fails.
	private zzaqk() {
		super(null);
		throw null;
	}
}
