// Stand-in for ML Kit GenAI's internal response record zzach (com.google.mlkit:genai-speech-recognition,
// which no registry serves): only a type in RecognitionCompletionLambda's constructor.
package com.google.android.gms.internal.mlkit_genai_speech

class zzach
