/*
 * Builds the lazy-list item lambda that looks up the block at an index and renders it as a heading
 * or a paragraph.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal fun ArticleBodyItemContent(
    items: List<ArticleBlock>
): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    when (val block = items[index]) {
        is ArticleBlock.Heading -> ArticleHeading(block.text)
        is ArticleBlock.Paragraph -> ArticleParagraph(block.text)
    }
}
