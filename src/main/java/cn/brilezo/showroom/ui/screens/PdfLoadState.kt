/*
 * Models the PDF viewer's loading, ready-with-open-session and error-message states.
 */
package cn.brilezo.showroom.ui.screens

import java.io.File

internal sealed interface PdfLoadState {
    data object Loading : PdfLoadState
    data class Ready(val file: File, val session: PdfRenderSession) : PdfLoadState
    data class Error(val message: String) : PdfLoadState
}
