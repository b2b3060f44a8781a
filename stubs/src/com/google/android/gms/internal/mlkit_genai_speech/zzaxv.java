// Stand-in for the transport's method descriptor (zzaxv) that zzbny's calls and zzbj's service use:
// the method's full name and the marshallers of its requests and responses.
package com.google.android.gms.internal.mlkit_genai_speech;

/** A remote method: its name and how its requests and responses turn into streams and back. */
public final class zzaxv {
    private final String fullName;
    private final zzaxj requestMarshaller;
    private final zzaxj responseMarshaller;

    public zzaxv(String fullName, zzaxj requestMarshaller, zzaxj responseMarshaller) {
        this.fullName = zzgo.zzc(fullName, "fullName");
        this.requestMarshaller = zzgo.zzc(requestMarshaller, "requestMarshaller");
        this.responseMarshaller = zzgo.zzc(responseMarshaller, "responseMarshaller");
    }

    public String zza() {
        return fullName;
    }

    public zzaxj zzb() {
        return requestMarshaller;
    }

    public zzaxj zzc() {
        return responseMarshaller;
    }

    @Override
    public String toString() {
        return fullName;
    }
}
