// Stand-in for ML Kit GenAI's internal builder zzdd (of the shaded protobuf-lite runtime's generated
// code, which no registry serves): the builder of the recognition request zzdr (zzdr.zza(), and
// new zzdd(null) in its dispatch; the tree shows no marker type, so it takes any).
// RecognitionProducerLambda sets the model options with zzc(zzdl) and builds with zza().
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzdd extends zzaga implements zzaho {
    zzdd(Object marker) {
        super(zzdr.zzc());
    }

    /** Sets the request's model options (zzdr's oneof, case 2). */
    public final zzdd zzc(zzdl value) {
        zzq();
        zzdr.access$7700((zzdr) this.zza, value);
        return this;
    }

    /** The request built so far. */
    public final zzdr zza() {
        return (zzdr) buildMessage();
    }
}
