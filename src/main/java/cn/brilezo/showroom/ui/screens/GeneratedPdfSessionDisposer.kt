/*
 * Closes whatever PDF render session the shared state holds when the effect is disposed, then
 * empties that state.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

internal class GeneratedPdfSessionDisposer(private val activeSession: MutableState<PdfRenderSession?>) : DisposableEffectResult {
    override fun dispose() {
        activeSession.value?.close()
        activeSession.value = null
    }
}
