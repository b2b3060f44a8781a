/*
 * Pairs a voice input phase with an optional message. isActive is true only for Starting,
 * Listening and Processing.
 */
package cn.brilezo.showroom.ui.screens

data class VoiceInputState(
    val phase: VoiceInputPhase = VoiceInputPhase.Idle,
    val message: String? = null,
) {
    val isActive: Boolean
        get() = phase == VoiceInputPhase.Starting ||
            phase == VoiceInputPhase.Listening ||
            phase == VoiceInputPhase.Processing
}
