/*
 * Supplies the per-index cell content for the document lazy grid.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import cn.brilezo.showroom.model.PresentationDocument

/**
 * 按下标取出文档并绘制文档卡片，点击时回调该文档的 id。
 */
class DocumentCenterItemContent(
    private val items: List<PresentationDocument>,
    private val onDocument: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must lie within items, or the list lookup throws.
        val document = items[index]
        // Keyed on onDocument and document, so the click lambda is rebuilt only when either
        // changes and DocumentCard gets a stable argument across recompositions.
        val onClick = remember(onDocument, document) { { onDocument(document.id) } }
        DocumentCard(document, onClick)
    }
}
