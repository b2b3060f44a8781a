/*
 * Builds the product catalog screen: a top bar above a viewport area, with every catalog input
 * passed unchanged to ProductCatalogViewport. The screen holds no state of its own.
 * selectedCategoryId and selectedCollection arrive as MutableState objects owned by the caller, so
 * any write the viewport makes to them is seen by the caller too.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import cn.brilezo.showroom.data.PabloProductCategory
import cn.brilezo.showroom.model.ProductSeries
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.components.DestinationTopBar
import cn.brilezo.showroom.ui.theme.BrandPalette

/**
 * Each parameter is forwarded by name to the viewport with no filtering or defaulting. A new
 * catalog input therefore has to be added both here and at the viewport call.
 */
@Composable
fun PabloProductCatalogScreen(
    onBack: () -> Unit,
    compactFilters: Boolean,
    selectedProducts: List<ProductSeries>,
    palette: BrandPalette,
    categories: List<PabloProductCategory>,
    productsByCategory: Map<String, List<ProductSeries>>,
    selectedCategory: PabloProductCategory?,
    selectedCategoryId: MutableState<String>,
    selectedCollection: MutableState<String>,
    collections: List<PabloProductCollection>,
    selectedCategoryProducts: List<ProductSeries>,
    activeCollection: String,
    onProduct: (String) -> Unit,
    loadState: ContentLoadState,
    onRetry: () -> Unit
) {
    // Test tags on this column and its children give UI tests fixed handles for the screen,
    // navigation bar and viewport.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .testTag("product.center.screen"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(modifier = Modifier.testTag("product.navigation")) {
            // onBack is handed straight to the top bar, so back navigation is handled by the
            // caller.
            DestinationTopBar("产品中心", onBack)
        }
        // Column gives each child only the height left after earlier children, so fillMaxSize here
        // takes what remains below the top bar. Only horizontal safe-drawing insets are applied,
        // so the viewport is kept clear of side cutouts and bars but not top or bottom ones.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(
                    WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal)
                )
                .testTag("product.catalog.viewport")
        ) {
            // Runs inside the BoxWithConstraints scope, after the horizontal inset padding has
            // narrowed the available width.
            ProductCatalogViewport(
                compactFilters = compactFilters,
                selectedProducts = selectedProducts,
                palette = palette,
                categories = categories,
                productsByCategory = productsByCategory,
                selectedCategory = selectedCategory,
                selectedCategoryId = selectedCategoryId,
                selectedCollection = selectedCollection,
                collections = collections,
                selectedCategoryProducts = selectedCategoryProducts,
                activeCollection = activeCollection,
                onProduct = onProduct,
                loadState = loadState,
                onRetry = onRetry
            )
        }
    }
}
