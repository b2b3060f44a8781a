// Stand-in for the transport's channel (zzaua) that zzboj stubs hold and zzbny's calls go through.
// The remote speech service cannot be reached from here and no transport is rebuilt: every call
// this channel makes closes as soon as it starts, with an UNAVAILABLE status its caller sees.
package com.google.android.gms.internal.mlkit_genai_speech;

/** A channel without a transport. */
public final class zzaua {
    /** A new, not yet started call of the method. */
    public zzaue zza(zzaxv method, zzatz callOptions) {
        zzgo.zzc(method, "method");
        zzgo.zzc(callOptions, "callOptions");
        return new zzaue(method, callOptions);
    }
}

/** Null checks with the argument's name as the message, as zzboj uses them. */
final class zzgo {
    private zzgo() {
    }

    static <T> T zzc(T reference, Object name) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(name));
        }
        return reference;
    }
}
