/*
 * Renders one page of a session at a target width, returning any thrown exception as a failed
 * Result.
 */
package cn.brilezo.showroom.ui.screens

import android.graphics.Bitmap

internal class PdfPageRenderer(
    private val session: PdfRenderSession,
    private val pageIndex: Int,
    private val targetWidth: Int,
) {
    suspend fun render(): Result<Bitmap> {
        return runCatching { session.render(pageIndex, targetWidth) }
    }
}
