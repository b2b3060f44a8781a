/*
 * Lays out a product catalog as a lazy vertical list whose column count, padding and spacing
 * follow the available width. PabloProductCatalogList measures the width, splits the selected
 * products into rows and builds the list content through catalogList, remembering that content
 * against the values it uses. catalogList emits an introduction, a sticky filter header, a section
 * heading, and then either an empty placeholder or the product rows. The filter header receives
 * the category and collection MutableState holders and a callback that scrolls the list back to
 * it. A refresh notice is drawn over the bottom of the list.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import cn.brilezo.showroom.data.PabloProductCategory
import cn.brilezo.showroom.model.ProductSeries
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.components.ContentRefreshNotice
import cn.brilezo.showroom.ui.theme.BrandPalette

import kotlinx.coroutines.launch

/**
 * Hosts the list and the refresh notice in one BoxWithConstraints, so the layout values are chosen
 * from the measured width and the notice can be aligned inside the same box.
 */
@Composable
private fun PabloProductCatalogList(
    compactFilters: Boolean,
    selectedProducts: List<ProductSeries>,
    palette: BrandPalette,
    categories: List<PabloProductCategory>,
    productsByCategory: Map<String, List<ProductSeries>>,
    selectedCategory: PabloProductCategory,
    selectedCategoryIdState: MutableState<String>,
    selectedCollectionState: MutableState<String>,
    collections: List<PabloProductCollection>,
    selectedCategoryProducts: List<ProductSeries>,
    activeCollection: String?,
    onProduct: (String) -> Unit,
    loadState: ContentLoadState,
    onRetry: () -> Unit
) {
        BoxWithConstraints {
            // Widths of 720dp and up give 3 columns, widths under 470dp give 1, and anything in
            // between gives 2; for example, 500dp yields 2 columns.
            val columns = when {
                maxWidth >= 720.dp -> 3
                maxWidth < 470.dp -> 1
                else -> 2
            }
            // These steps switch at 600dp, which is separate from the column thresholds, so a
            // 650dp width gets 2 columns with 28dp padding and 16dp spacing.
            val horizontalPadding = if (maxWidth < 600.dp) 16.dp else 28.dp
            val productSpacing = if (maxWidth < 600.dp) 12.dp else 16.dp
            val filterTopGap = if (compactFilters) 8.dp else 16.dp
            val density = LocalDensity.current
            // The top gap converted to whole pixels serves both as the scroll threshold in
            // returnToFilters and as the offset passed to scrollToItem.
            val headerOffsetPx = with(density) { filterTopGap.roundToPx() }
            // With 7 products and 3 columns this gives rows of 3, 3 and 1; the short last row is
            // filled out with spacers later.
            val rows = selectedProducts.chunked(columns)
            val listState = rememberLazyListState()
            val scope = rememberCoroutineScope()
            // Brings the sticky filter header back to the top once the list has scrolled past it.
            val returnToFilters = {
                if (listState.firstVisibleItemIndex > 1 ||
                    listState.firstVisibleItemIndex == 1 &&
                    listState.firstVisibleItemScrollOffset > headerOffsetPx
                ) {
                    // Index 1 is the sticky filter header because catalogList emits the
                    // introduction first. The jump is instant rather than animated and runs in the
                    // composition's scope because scrollToItem suspends. Nothing happens while the
                    // header is still within headerOffsetPx of its position.
                    scope.launch { listState.scrollToItem(1, headerOffsetPx) }
                }
            }
            // The lambda passed to LazyColumn is kept across recompositions as long as none of
            // these keys changes; it is rebuilt when any of them does.
            val listContent = remember(
                horizontalPadding,
                palette,
                compactFilters,
                categories,
                productsByCategory,
                selectedCategory,
                selectedCategoryIdState,
                selectedCollectionState,
                returnToFilters,
                collections,
                selectedCategoryProducts,
                activeCollection,
                selectedProducts,
                rows,
                productSpacing,
                columns,
                onProduct
            ) {
                catalogList(
                        category = selectedCategory,
                        activeCollection = activeCollection,
                        products = selectedProducts,
                        rows = rows,
                        horizontalPadding = horizontalPadding,
                        palette = palette,
                        compactFilters = compactFilters,
                        categories = categories,
                        productsByCategory = productsByCategory,
                        selectedCategoryIdState = selectedCategoryIdState,
                        selectedCollectionState = selectedCollectionState,
                        onReturnToFilters = returnToFilters,
                        collections = collections,
                        selectedCategoryProducts = selectedCategoryProducts,
                        productSpacing = productSpacing,
                        columns = columns,
                        onProduct = onProduct
                    )
            }
            // The bottom padding leaves 72dp below the last row, at the edge where the refresh
            // notice is aligned.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .navigationBarsPadding()
                    .testTag("product.catalog.list"),
                state = listState,
                contentPadding = PaddingValues(top = filterTopGap, bottom = 72.dp),
                verticalArrangement = Arrangement.spacedBy(if (compactFilters) 12.dp else 20.dp),
                content = listContent
            )
            // Because it is declared after the list in the box, the notice is drawn on top of the
            // list.
            ContentRefreshNotice(
                state = loadState,
                onRetry = onRetry,
                modifier = Modifier.align(Alignment.BottomCenter)
            )
        }
}

/**
 * Returns a LazyListScope lambda instead of emitting items directly, so the caller can remember
 * it. The introduction must stay first and the filters second, because returnToFilters scrolls to
 * index 1.
 */
private fun catalogList(
    category: PabloProductCategory,
    activeCollection: String?,
    products: List<ProductSeries>,
    rows: List<List<ProductSeries>>,
    horizontalPadding: Dp,
    palette: BrandPalette,
    compactFilters: Boolean,
    categories: List<PabloProductCategory>,
    productsByCategory: Map<String, List<ProductSeries>>,
    selectedCategoryIdState: MutableState<String>,
    selectedCollectionState: MutableState<String>,
    onReturnToFilters: () -> Unit,
    collections: List<PabloProductCollection>,
    selectedCategoryProducts: List<ProductSeries>,
    productSpacing: Dp,
    columns: Int,
    onProduct: (String) -> Unit
): LazyListScope.() -> Unit = {
        item("catalog-introduction") {
            CatalogIntroduction(horizontalPadding, palette, compactFilters)
        }

        stickyHeader("catalog-filters") {
            // Filter selections are written through the shared state holders, and
            // onReturnToFilters lets the header scroll itself back into place.
            CatalogFilters(
                palette = palette,
                categories = categories,
                productsByCategory = productsByCategory,
                selectedCategory = category,
                compactFilters = compactFilters,
                horizontalPadding = horizontalPadding,
                selectedCategoryIdState = selectedCategoryIdState,
                selectedCollectionState = selectedCollectionState,
                onReturnToFilters = onReturnToFilters,
                collections = collections,
                selectedCategoryProducts = selectedCategoryProducts,
                activeCollection = activeCollection
            )
        }

        item("catalog-section-${category.id}-${activeCollection.orEmpty()}") {
            // The key includes both the category id and the collection, with a null collection
            // keyed as an empty string, so changing either one gives this heading a new identity.
            CatalogSection(horizontalPadding, category, products)
        }

        if (products.isEmpty()) {
            item("catalog-empty-${category.id}") {
                CatalogEmpty(horizontalPadding, category)
            }
        } else {
            // Each row is keyed by its product ids joined with ":", so ids a, b, c give "a:b:c". A
            // change in the column count regroups the rows and therefore changes their keys.
            items(
                count = rows.size,
                key = { index -> rows[index].joinToString(":") { it.id } }
            ) { index ->
                val rowProducts = rows[index]
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = horizontalPadding),
                    horizontalArrangement = Arrangement.spacedBy(productSpacing)
                ) {
                    // Every row has exactly columns weighted slots, so a card in the short last
                    // row keeps the same width as the cards above it; in the 7-product example,
                    // the lone card takes one third of the row.
                    repeat(columns) { slot ->
                        val product = rowProducts.getOrNull(slot)
                        if (product == null) {
                            Spacer(Modifier.weight(1f))
                        } else {
                            ProductCard(
                                product = product,
                                onClick = { onProduct(product.id) },
                                modifier = Modifier.weight(1f)
                            )
                        }
                    }
                }
            }
        }
    }
