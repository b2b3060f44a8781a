package cn.brilezo.showroom.ui.screens

import android.content.Context
import cn.brilezo.showroom.model.DocumentSource
import cn.brilezo.showroom.model.PresentationDocument
import java.io.FileNotFoundException
import java.util.concurrent.ConcurrentHashMap

/**
 * One block of a parsed article; the key is unique within one parse.
 */
internal sealed interface ArticleBlock {
    val key: String

    data class Heading(override val key: String, val text: String) : ArticleBlock
    data class Paragraph(override val key: String, val text: String) : ArticleBlock
}

// Texts read from bundled assets, by contentCacheKey, so reopening an article reads no file.
private val articleTextCache = ConcurrentHashMap<String, String>()

/**
 * The cache key of an article's text: the document and the inline body or the bundled asset path.
 */
internal fun DocumentSource.Article.contentCacheKey(document: PresentationDocument): String =
    document.id + "|" + (body?.hashCode()?.toString() ?: assetPath)

/**
 * The article's text: the inline body of a content module, else the bundled asset. The notice is
 * shown by the reader itself and does not change what is read.
 */
internal fun DocumentSource.Article.readLocalTextFile(
    context: Context,
    cacheKey: String,
    notice: String?,
): Result<String> = runCatching {
    body ?: articleTextCache.getOrPut(cacheKey) {
        context.assets.open(assetPath).bufferedReader().use { it.readText() }
    }
}

internal fun friendlyArticleReadError(error: Throwable): String = when (error) {
    is FileNotFoundException -> "文章资源不存在，请更新应用后重试。"
    else -> error.localizedMessage?.takeIf(String::isNotBlank) ?: "文章资源读取失败，请稍后重试。"
}
