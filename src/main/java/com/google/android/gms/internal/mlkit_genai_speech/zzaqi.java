/*
 * Its constructor drops the argument and gives zzaqj's shared instance, from zzaqj.zzc(), to
 * zzaga.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzaqi extends zzaga implements zzaho {
	zzaqi(zzarw builderInitializer) {
		super(zzaqj.zzc());
	}

	// Never used; always fails.
	private zzaqi() {
		super(null);
		throw null;
	}
}
