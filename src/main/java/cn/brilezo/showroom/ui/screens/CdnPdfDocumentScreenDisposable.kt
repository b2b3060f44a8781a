/*
 * Ends a Compose disposable effect by closing the PDF render session kept in shared state.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class CdnPdfDocumentScreenDisposable(
    private val sessionDelegate: MutableState<PdfRenderSession?>,
) : DisposableEffectResult {
    override fun dispose() {
        val session = sessionDelegate.value
        if (session != null) {
            session.close()
        }
        // Cleared even when it was already null, so later readers never see a closed session.
        sessionDelegate.value = null
    }
}
