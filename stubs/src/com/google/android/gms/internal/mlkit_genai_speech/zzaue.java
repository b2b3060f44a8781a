// Stand-in for the transport's client call (zzaue) that zzbns/zzbnq request sources write into and
// that zzbnx drives. Made by zzaua, which has no transport: starting the call closes it at once
// with an UNAVAILABLE status; requests sent after that are dropped, as after any close.
package com.google.android.gms.internal.mlkit_genai_speech;

import javax.annotation.Nullable;

/** One call of a method over a channel. */
public final class zzaue {
    /** What a started call reports: readiness for requests, responses, then one close. */
    public interface Listener {
        void onReady();

        void onMessage(Object message);

        /** The call is over: [status] is null when it ended well. */
        void onClose(@Nullable StatusException status);
    }

    /** A call that ended with an error status (a code such as UNAVAILABLE and a description). */
    public static final class StatusException extends RuntimeException {
        private final String code;

        StatusException(String code, String description) {
            super(code + ": " + description);
            this.code = code;
        }

        public String zza() {
            return code;
        }
    }

    private final zzaxv method;
    private final zzatz callOptions;
    @Nullable private Listener listener;
    @Nullable private StatusException closed;
    private boolean halfClosed;

    zzaue(zzaxv method, zzatz callOptions) {
        this.method = method;
        this.callOptions = callOptions;
    }

    /** Starts the call with the request headers; without a transport it closes right away. */
    public synchronized void zza(Listener listener, zzaxq headers) {
        zzgo.zzc(listener, "listener");
        zzgo.zzc(headers, "headers");
        if (this.listener != null) {
            throw new IllegalStateException("call already started");
        }
        this.listener = listener;
        closed = new StatusException("UNAVAILABLE", "no transport to reach " + method.zza());
        listener.onClose(closed);
    }

    /** Sends one request; one sent after the call closed is dropped. */
    public synchronized void zzb(Object request) {
        if (listener == null) {
            throw new IllegalStateException("call not started");
        }
        if (halfClosed) {
            throw new IllegalStateException("call already half-closed");
        }
    }

    /** No more requests will be sent. */
    public synchronized void zzc() {
        if (listener == null) {
            throw new IllegalStateException("call not started");
        }
        halfClosed = true;
    }
}
