/*
 * Contract for a voice transcriber that streams results through supplied callbacks.
 */
package cn.brilezo.showroom.ui.screens

interface PabloVoiceTranscriber {
    fun start(callbacks: PabloVoiceTranscriptionCallbacks)

    fun finish()

    fun cancel()

    fun release()
}
