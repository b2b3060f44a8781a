// Stand-in for ML Kit GenAI's internal error category zzxp (com.google.mlkit:genai-speech-recognition,
// which no registry serves): the two values that RecognitionCompletionLambda reports.
package com.google.android.gms.internal.mlkit_genai_speech

enum class zzxp {
    NO_ERROR,
    SAPI_RESPONSE_GENERATION_ERROR,
}
