/*
 * Enumerates three speech input routes, with Unavailable as the third.
 */
package cn.brilezo.showroom.ui.screens

enum class SpeechInputRoute {
    Embedded,
    RecognitionActivity,
    Unavailable
}
