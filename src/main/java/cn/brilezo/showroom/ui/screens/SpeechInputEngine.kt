/*
 * Enumerates the speech input engine options: None, MlKit or Platform.
 */
package cn.brilezo.showroom.ui.screens

internal enum class SpeechInputEngine {
    None,
    MlKit,
    Platform
}
