/*
 * Generates a brochure PDF for a document and opens a render session on it, turning any exception
 * into an error state instead of throwing it.
 */
package cn.brilezo.showroom.ui.screens

import android.content.Context
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.model.PresentationDocument
import cn.brilezo.showroom.services.BrochurePdfGenerator

internal suspend fun loadPdfState(
    context: Context,
    experience: BrandExperience,
    document: PresentationDocument
): PdfLoadState {
    return runCatching {
        val file = BrochurePdfGenerator.generate(context.applicationContext, experience, document)
        // Ready is returned only when both generation and opening succeed.
        PdfLoadState.Ready(file, PdfRenderSession.open(file))
    }.getOrElse { error ->
        PdfLoadState.Error(error.toReadableMessage())
    }
}
