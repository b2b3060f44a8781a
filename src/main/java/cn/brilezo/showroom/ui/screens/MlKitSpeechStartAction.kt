/*
 * Lists the three options for how speech input is started.
 */
package cn.brilezo.showroom.ui.screens

internal enum class MlKitSpeechStartAction {
    Recognize,
    PrepareModelAndUsePlatform,
    UsePlatform,
}
