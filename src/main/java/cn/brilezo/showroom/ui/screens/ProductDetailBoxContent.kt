package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import cn.brilezo.showroom.model.ProductSeries
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.components.ContentRefreshNotice

private class ProductDetailBoxContent(
    private val product: ProductSeries,
    private val contentTopPadding: Float,
    private val loadState: ContentLoadState,
    private val onRetry: () -> Unit,
) {
    @Composable
    fun BoxWithConstraintsScope.Content() {
        // Width and height come from the enclosing constraints, so the detail layout follows the
        // space actually given.
        PabloProductDetailContent(
            product = product,
            availableWidth = maxWidth,
            contentHeight = maxHeight,
            topPadding = contentTopPadding,
        )
        // Declared after the content so it draws on top, pinned to the bottom edge.
        ContentRefreshNotice(
            loadState = loadState,
            onRetry = onRetry,
            modifier = Modifier.align(Alignment.BottomCenter),
        )
    }
}
