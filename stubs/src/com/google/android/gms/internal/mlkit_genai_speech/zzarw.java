// Stand-in for ML Kit GenAI's internal marker zzarw (of the shaded protobuf-lite runtime's
// generated code, which no registry serves): the parameter type of the package-private builder
// constructors of zzamo..zzaru (60 builders), always passed null. It has no members.
package com.google.android.gms.internal.mlkit_genai_speech;

final class zzarw {
    private zzarw() {
    }
}
