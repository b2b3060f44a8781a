// Stand-in for ML Kit GenAI's SpeechRecognizerAction (com.google.mlkit:genai-speech-recognition,
// which no registry serves): the close action that RecognitionProducerLambda hands to awaitClose.
package com.google.mlkit.genai.speechrecognition

internal class SpeechRecognizerAction(recognizer: SpeechRecognizer) : () -> Unit {
    override fun invoke() = Unit
}
