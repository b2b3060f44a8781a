/*
 * Turns an article into a load state by parsing its inline body or, when that is null, its bundled
 * asset file; any thrown failure becomes an Error.
 */
package cn.brilezo.showroom.ui.screens

import android.content.Context

import cn.brilezo.showroom.model.DocumentAccess
import cn.brilezo.showroom.model.DocumentSource
import cn.brilezo.showroom.model.PresentationDocument

internal suspend fun loadArticleState(
    article: DocumentSource.Article,
    document: PresentationDocument,
    context: Context
): ArticleLoadState = runCatching {
    when (val body = article.body) {
        null -> {
            // Only public presentation documents may read the asset; a failed check throws, and
            // the fold below turns that into an Error carrying this message.
            check(document.access == DocumentAccess.PUBLIC_PRESENTATION) { "内部资料需要重新授权" }
            context.assets.open(article.assetPath).bufferedReader().use { parseArticle(it.readText()) }
        }
        else -> parseArticle(body)
    }
}.fold(
    onSuccess = ArticleLoadState::Ready,
    onFailure = { ArticleLoadState.Error(it.localizedMessage?.takeIf(String::isNotBlank) ?: "文章资源读取失败，请稍后重试。") }
)
