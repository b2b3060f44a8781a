/*
 * Wraps a per-block content-type function as an index-based lookup over the given list; an
 * out-of-range index throws.
 */
package cn.brilezo.showroom.ui.screens

internal class ArticleBodyContentTypeLookup(
    private val contentType: (ArticleBlock) -> Any?,
    private val items: List<ArticleBlock>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
