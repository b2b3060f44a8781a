// Stand-in for ML Kit GenAI's internal request record zzabg (com.google.mlkit:genai-speech-recognition,
// which no registry serves): only a type in RecognitionCompletionLambda's and
// RecognitionFlowLambda's constructors.
package com.google.android.gms.internal.mlkit_genai_speech

class zzabg
