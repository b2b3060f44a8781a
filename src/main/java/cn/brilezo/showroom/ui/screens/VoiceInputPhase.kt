/*
 * Stages of one voice input attempt, from Idle through to Error.
 */
package cn.brilezo.showroom.ui.screens

enum class VoiceInputPhase {
    Idle,
    Starting,
    Listening,
    Processing,
    Completed,
    Error,
}
