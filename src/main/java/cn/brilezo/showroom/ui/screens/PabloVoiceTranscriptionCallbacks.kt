/*
 * Callbacks a transcriber reports through; amplitude and system-recognition callbacks default to
 * doing nothing.
 */
package cn.brilezo.showroom.ui.screens

data class PabloVoiceTranscriptionCallbacks(
    val onPartialTranscript: (String) -> Unit,
    val onFinalTranscript: (String) -> Unit,
    val onStateChanged: (VoiceInputState) -> Unit,
    val onAmplitudeChanged: (Float) -> Unit = {},
    val onSystemRecognitionRequired: () -> Unit = {},
)
