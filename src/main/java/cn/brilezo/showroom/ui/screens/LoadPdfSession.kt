/*
 * Opens a PDF render session by streaming a document from the content repository, and reports
 * every failure as a failed Result instead of throwing.
 */
package cn.brilezo.showroom.ui.screens

import android.content.Context
import cn.brilezo.showroom.model.DocumentSource
import cn.brilezo.showroom.services.PabloContentModuleRepository

internal suspend fun loadPdfSession(
    repository: PabloContentModuleRepository?,
    source: DocumentSource,
    context: Context,
): Result<PdfRenderSession> = runCatching {
    // A null repository fails with IllegalStateException, which runCatching turns into a failed
    // Result.
    val repo = checkNotNull(repository) { "请重新登录后打开资料" }
    // A source that is neither a private nor a public asset fails through error and also becomes a
    // failed Result.
    when (source) {
        is DocumentSource.PrivateAsset -> {
            repo.withPrivateAsset(source.assetId, source.mimeType, 104857600L) { stream ->
                PdfRenderSession.openPrivate(context, stream)
            }
        }
        is DocumentSource.PublicAsset -> {
            repo.withPublicPdfAsset(source.url) { stream ->
                PdfRenderSession.openPrivate(context, stream)
            }
        }
        else -> error("PDF 来源无效")
    }
}
