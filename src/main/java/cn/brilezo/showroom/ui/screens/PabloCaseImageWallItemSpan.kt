/*
 * Adapts a span rule written per case item into the index-based span function a lazy grid asks
 * for. It looks each index up in items, so that list must be the grid's own list.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import cn.brilezo.showroom.casegallery.PabloCaseGalleryItem

internal class PabloCaseImageWallItemSpan(
    private val span: (LazyGridItemSpanScope, PabloCaseGalleryItem) -> GridItemSpan,
    private val items: List<PabloCaseGalleryItem>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan = span(scope, items[index])
}
