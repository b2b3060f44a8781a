/*
 * Turns an item-based span function into the index-based form a lazy grid uses for column spans.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import cn.brilezo.showroom.model.PresentationDocument

/**
 * 按下标取出条目，交给 span 计算所占列数。
 */
class DocumentCenterItemSpan(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<PresentationDocument>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The grid's span scope is passed through unchanged, so span can still read it.
     */
    override fun invoke(p1: LazyGridItemSpanScope, p2: Int): GridItemSpan = span(p1, items[p2])
}
