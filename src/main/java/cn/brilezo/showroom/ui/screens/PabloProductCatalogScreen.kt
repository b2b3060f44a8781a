/*
 * Renders a product catalogue screen that filters products first by category and then by an
 * optional collection, and draws them as a scrolling list of image cards.
 * PabloProductCatalogScreen either shows a loading, error or empty page and returns early, or
 * keeps the selected category id and collection title in saveable state. It derives the grouped,
 * counted and filtered product lists from that state on each recomposition and passes them down to
 * the selector, header, empty-state and card composables. The top-level functions for collection
 * counts, compact layout and image ratio hold no Compose state.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowOutward
import androidx.compose.material.icons.outlined.Carpenter
import androidx.compose.material.icons.outlined.Chair
import androidx.compose.material.icons.outlined.GridView
import androidx.compose.material.icons.outlined.Handyman
import androidx.compose.material.icons.outlined.Inventory2
import androidx.compose.material.icons.outlined.TableRestaurant
import androidx.compose.material.icons.outlined.ViewInAr
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.data.PabloCategoryIcon
import cn.brilezo.showroom.data.PabloProductCatalog
import cn.brilezo.showroom.data.PabloProductCategory
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.model.PabloMaterialCollection
import cn.brilezo.showroom.model.ProductSeries
import cn.brilezo.showroom.ui.components.BrandPageBackground
import cn.brilezo.showroom.ui.components.ContentLoadFeedback
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.components.ContentLoadingPlaceholder
import cn.brilezo.showroom.ui.components.DestinationTopBar
import cn.brilezo.showroom.ui.components.PabloProductImage
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

private const val PabloFinishedProductsCategoryId = "finished-products"
private const val PabloFinishedProductsCategoryTitle = "成品系列"
private const val PabloSoftFurnishingCategoryId = "soft-furnishing"
private const val PabloMaterialImageRatio = 4f / 3f
private const val PabloWebsiteImageRatio = 1.4150944f

/**
 * One entry in the collection filter rail: a trimmed collection title and how many products in the
 * current category carry it.
 */
data class PabloProductCollection(val title: String, val count: Int)

/**
 * Counts products per trimmed, non-empty collection and orders the result. Titles that also appear
 * in metadata come first, in metadata order, and the remaining titles follow in the count map's
 * key order. For example, collections " Oak ", "Walnut", null, "" and "Oak" with metadata titles
 * Walnut and Ash give counts Oak=2 and Walnut=1, preferred titles [Walnut], and the result
 * [Walnut(1), Oak(2)]. Ash is dropped because no product uses it.
 */
fun pabloProductCollections(
    products: List<ProductSeries>,
    metadata: List<PabloMaterialCollection>? = null,
): List<PabloProductCollection> {
    /**
     * Trimming here is what lets the screen's filter, which compares against
     * product.collection?.trim(), match these titles exactly.
     */
    val counts = products.mapNotNull { it.collection?.trim()?.takeIf(String::isNotEmpty) }
        .groupingBy { it }
        .eachCount()
    // Titles known from the metadata come first, in metadata order.
    val preferredTitles = (metadata.orEmpty()).map { it.title }.filter { it in counts }
    /**
     * distinct() removes preferred titles that reappear among counts.keys. getValue cannot fail,
     * because every title comes from the count map or was filtered to be in it.
     */
    return (preferredTitles + counts.keys).distinct()
        .map { title -> PabloProductCollection(title, counts.getValue(title)) }
}

/**
 * A smallest screen width of 599 dp returns true, so the compact chips are used. A width of 600 dp
 * or more returns false, so the fixed-width tiles are used.
 */
fun pabloCatalogUsesCompactFilters(smallestScreenWidthDp: Int): Boolean =
    smallestScreenWidthDp < 600

/**
 * The card keeps its image box at 4:3 when the cover rule applies and at the other fixed ratio
 * otherwise.
 */
fun pabloCatalogCardImageRatio(product: ProductSeries): Float =
    if (pabloCatalogCardUsesCover(product)) PabloMaterialImageRatio else PabloWebsiteImageRatio

/**
 * True if any one of the three conditions holds. The card then crops its image to fill the box;
 * otherwise it fits the whole image inside the box.
 */
fun pabloCatalogCardUsesCover(product: ProductSeries): Boolean =
    product.isMaterialSample ||
        product.category == PabloFinishedProductsCategoryTitle ||
        product.imageUrl?.contains("/pablo/product-catalog/") == true

/**
 * Needs a non-empty category list before any product UI is built, because the selection state
 * below starts from categories.first().
 */
@Composable
fun PabloProductCatalogScreen(
    experience: BrandExperience,
    onBack: () -> Unit,
    onProduct: (String) -> Unit,
    loadState: ContentLoadState = ContentLoadState(),
    onRetry: () -> Unit = {},
) {
    val palette = LocalBrandPalette.current
    // Read from the current configuration, so the layout choice follows the smallest width
    // reported for the device.
    val compactFilters = pabloCatalogUsesCompactFilters(
        LocalConfiguration.current.smallestScreenWidthDp,
    )
    // Categories supplied by the experience take priority. The built-in catalogue list is used
    // only when experience.productCategories is null.
    val categories = experience.productCategories ?: PabloProductCatalog.categories
    val hasContent = experience.products.isNotEmpty()
    // This branch handles three cases: no categories, a placeholder for a first load, or an error
    // with nothing to show behind it. It returns early, so none of the remembered state below is
    // created on this path.
    if (categories.isEmpty() || loadState.showsPlaceholder(hasContent) || loadState.showsBlockingError(hasContent)) {
        BrandPageBackground {
            Column(Modifier.fillMaxSize()) {
                DestinationTopBar(title = "产品中心", onBack = onBack)
                when {
                    // The placeholder check runs before the error check, so a state that satisfies
                    // both shows the loading placeholder.
                    loadState.showsPlaceholder(hasContent) -> ContentLoadingPlaceholder(
                        Modifier.padding(
                            horizontal = 24.dp,
                            vertical = if (compactFilters) 8.dp else 16.dp,
                        ),
                    )
                    // hasContent is passed as false because this branch is reached only when the
                    // blocking error has no content behind it.
                    loadState.showsBlockingError(hasContent) -> ContentLoadFeedback(
                        state = loadState,
                        hasContent = false,
                        onRetry = onRetry,
                        modifier = Modifier.padding(horizontal = 24.dp),
                    )
                    else -> Text(
                        "暂无产品内容",
                        color = palette.secondaryText,
                        modifier = Modifier.padding(24.dp),
                    )
                }
            }
        }
        return
    }
    // Saved across configuration changes and process recreation. The initial value is the first
    // category's id.
    var selectedCategoryId by rememberSaveable { mutableStateOf(categories.first().id) }
    // Falls back to the first category when the saved id is no longer in the list, for example
    // after the categories change.
    val selectedCategory = categories.firstOrNull { it.id == selectedCategoryId } ?: categories.first()
    val products = experience.products
    // Grouped by the product's category string and recomputed only when the products list changes.
    // Lookups use selectedCategory.productCategory, not the category id.
    val productsByCategory = remember(products) { products.groupBy { it.category } }
    val selectedProducts = productsByCategory[selectedCategory.productCategory].orEmpty()
    // Recomputed only when the category's product list or the collection metadata changes.
    val collections = remember(selectedProducts, experience.materialCollections) {
        pabloProductCollections(selectedProducts, experience.materialCollections)
    }
    var selectedCollectionTitle by rememberSaveable { mutableStateOf<String?>(null) }
    // A saved collection that is not offered for the current category is ignored.
    val selectedCollection = selectedCollectionTitle.takeIf { selected ->
        collections.any { it.title == selected }
    }
    // No selected collection means the whole category is shown.
    val visibleProducts = selectedCollection
        ?.let { collection -> selectedProducts.filter { it.collection?.trim() == collection } }
        ?: selectedProducts

    BrandPageBackground {
        // Compact screens use 16 dp of side padding and wider screens use 24 dp. The same value is
        // shared by every row so all rows line up.
        val horizontalPadding = if (compactFilters) 16.dp else 24.dp
        // Counts are keyed like productsByCategory, by product category string. The category
        // selector looks them up by productCategory.
        val categoryCounts = productsByCategory.mapValues { it.value.size }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The top bar is a list item, so it scrolls away with the content.
            item(key = "top-bar") {
                DestinationTopBar(title = "产品中心", onBack = onBack)
            }
            item(key = "categories") {
                PabloCategorySelector(
                    categories = categories,
                    counts = categoryCounts,
                    selectedId = selectedCategory.id,
                    compact = compactFilters,
                    horizontalPadding = horizontalPadding,
                ) { categoryId ->
                    selectedCategoryId = categoryId
                    // Clearing the collection on a category change stops a title that exists in
                    // both categories from staying selected in the new one.
                    selectedCollectionTitle = null
                }
            }
            item(key = "feedback") {
                // hasContent is true here, so the loader shows non-blocking feedback, such as a
                // refresh error, above the products already listed.
                ContentLoadFeedback(
                    state = loadState,
                    hasContent = true,
                    onRetry = onRetry,
                    modifier = Modifier.padding(horizontal = horizontalPadding),
                )
            }
            item(key = "header") {
                Box(Modifier.padding(horizontal = horizontalPadding)) {
                    // The header count is the filtered list size, so it drops when a collection is
                    // selected.
                    PabloSelectedCategoryHeader(selectedCategory, visibleProducts.size)
                }
            }
            // The rail is omitted entirely when no product in the category has a non-blank
            // collection.
            if (collections.isNotEmpty()) {
                item(key = "collections") {
                    PabloCollectionSelector(
                        collections = collections,
                        totalCount = selectedProducts.size,
                        finishedProducts = selectedCategory.id == PabloFinishedProductsCategoryId,
                        softFurnishing = selectedCategory.id == PabloSoftFurnishingCategoryId,
                        selected = selectedCollection,
                        horizontalPadding = horizontalPadding,
                    ) { collection -> selectedCollectionTitle = collection }
                }
            }
            // Since a selected collection always matches at least one product, this empty state
            // appears only when the chosen category has no products at all.
            if (visibleProducts.isEmpty()) {
                item(key = "empty") {
                    Box(Modifier.padding(horizontal = horizontalPadding)) {
                        PabloProductEmptyState(selectedCategory)
                    }
                }
            } else {
                // Cards receive onProduct directly, and each card calls it with its own product
                // id.
                items(visibleProducts) { product ->
                    PabloCatalogProductCard(
                        product = product,
                        modifier = Modifier.fillMaxWidth().padding(horizontal = horizontalPadding),
                        onClick = onProduct,
                    )
                }
            }
        }
    }
}

/**
 * Horizontal rail of category tiles. Selecting a tile reports the category id, and the parent
 * updates its saved state and clears the collection.
 */
@Composable
private fun PabloCategorySelector(
    categories: List<PabloProductCategory>,
    counts: Map<String, Int>,
    selectedId: String,
    compact: Boolean,
    horizontalPadding: Dp,
    onSelect: (String) -> Unit,
) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = horizontalPadding),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        modifier = Modifier.fillMaxWidth().testTag("product.category.selector"),
    ) {
        // Keyed by category id, so tiles keep their identity if the list reorders.
        items(categories, key = { it.id }) { category ->
            val selected = category.id == selectedId
            PabloCategoryItem(
                category = category,
                count = counts[category.productCategory] ?: 0,
                selected = selected,
                compact = compact,
                onClick = { onSelect(category.id) },
                modifier = if (compact) Modifier else Modifier.width(150.dp),
            )
        }
    }
}

/**
 * Draws one category either as a single-row chip (compact) or as a 104 dp tall tile. Both forms
 * use the same test tags, colours and selection semantics.
 */
@Composable
private fun PabloCategoryItem(
    category: PabloProductCategory,
    count: Int,
    selected: Boolean,
    compact: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val palette = LocalBrandPalette.current
    val shape = RoundedCornerShape(14.dp)
    // Selection is shown only through the container and border colours, since indication is null
    // and no ripple is drawn.
    val containerColor = if (selected) palette.accentDeep else palette.elevatedSurface
    val contentColor = palette.primaryText
    val borderColor = if (selected) palette.accent.copy(alpha = .72f) else palette.hairline
    val interactionSource = remember { MutableInteractionSource() }
    val iconTint = palette.accent
    // Compact chips have a minimum height of 48 dp. The count is shown as-is, without zero
    // padding.
    if (compact) {
        Row(
            modifier
                .heightIn(min = 48.dp)
                .clip(shape)
                .background(containerColor)
                .border(1.dp, borderColor, shape)
                .testTag("product.category.${category.id}")
                .selectable(
                    selected = selected,
                    interactionSource = interactionSource,
                    indication = null,
                    role = Role.Tab,
                    onClick = onClick,
                )
                .padding(horizontal = 12.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = category.icon.imageVector(),
                contentDescription = null,
                tint = iconTint,
                modifier = Modifier.size(19.dp).testTag("product.category.icon.${category.id}"),
            )
            Text(
                category.shortTitle,
                color = contentColor,
                style = MaterialTheme.typography.titleSmall,
                maxLines = 1,
                modifier = Modifier.testTag("product.category.label.${category.id}"),
            )
            Text(
                count.toString(),
                color = if (selected) palette.accent else palette.secondaryText,
                style = MaterialTheme.typography.labelSmall,
                maxLines = 1,
                modifier = Modifier.testTag("product.category.count.${category.id}"),
            )
        }
        return
    }
    // The wide tile puts the icon and count in the top row and the label at the bottom, with
    // SpaceBetween pushing them apart.
    Column(
        modifier
            .height(104.dp)
            .clip(shape)
            .background(containerColor)
            .border(1.dp, borderColor, shape)
            .testTag("product.category.${category.id}")
            .selectable(
                selected = selected,
                interactionSource = interactionSource,
                indication = null,
                role = Role.Tab,
                onClick = onClick,
            )
            .padding(13.dp),
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                Modifier
                    .size(30.dp)
                    .clip(CircleShape)
                    .background(if (selected) palette.accent.copy(alpha = .15f) else palette.surface),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = category.icon.imageVector(),
                    contentDescription = null,
                    tint = iconTint,
                    modifier = Modifier.size(17.dp).testTag("product.category.icon.${category.id}"),
                )
            }
            Text(
                count.toString().padStart(2, '0'),
                color = if (selected) contentColor else palette.secondaryText,
                style = MaterialTheme.typography.labelMedium,
            )
        }
        Text(
            category.shortTitle,
            color = contentColor,
            style = MaterialTheme.typography.titleMedium,
            maxLines = 1,
            modifier = Modifier.testTag("product.category.label.${category.id}"),
        )
    }
}

/**
 * Header row plus a horizontal rail that starts with an "all" chip, followed by one chip per
 * collection. A null selection means "all".
 */
@Composable
private fun PabloCollectionSelector(
    collections: List<PabloProductCollection>,
    totalCount: Int,
    finishedProducts: Boolean,
    softFurnishing: Boolean,
    selected: String?,
    horizontalPadding: Dp,
    onSelect: (String?) -> Unit,
) {
    val palette = LocalBrandPalette.current
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        modifier = Modifier.fillMaxWidth().testTag("product.collection.selector"),
    ) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = horizontalPadding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                when {
                    finishedProducts -> "成品分类"
                    softFurnishing -> "软装分类"
                    else -> "材质系列"
                },
                color = palette.primaryText,
                style = MaterialTheme.typography.titleSmall,
            )
            Text(
                if (finishedProducts || softFurnishing) "按品类快速筛选" else "按系列快速筛选",
                color = palette.secondaryText,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        LazyRow(
            contentPadding = PaddingValues(horizontal = horizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier.fillMaxWidth().testTag("product.collection.rail"),
        ) {
            // The "all" chip reports null, which the screen stores so that no collection filter
            // applies.
            item(key = "all") {
                PabloCollectionChip(
                    label = "全部产品",
                    count = totalCount,
                    selected = selected == null,
                    tag = "product.collection.all",
                ) { onSelect(null) }
            }
            // Keyed by title, which pabloProductCollections makes distinct.
            items(collections, key = { it.title }) { collection ->
                PabloCollectionChip(
                    label = collection.title,
                    count = collection.count,
                    selected = collection.title == selected,
                    tag = "product.collection.item",
                ) { onSelect(collection.title) }
            }
        }
    }
}

/**
 * Pill-shaped, selectable chip showing a label and a two-digit zero-padded count. The tag
 * parameter lets all collection chips share one test tag.
 */
@Composable
private fun PabloCollectionChip(
    label: String,
    count: Int,
    selected: Boolean,
    tag: String,
    onClick: () -> Unit,
) {
    val palette = LocalBrandPalette.current
    // A 50 percent corner radius on a 38 dp tall box rounds both ends fully.
    val shape = RoundedCornerShape(50)
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        Modifier
            .height(38.dp)
            .clip(shape)
            .background(if (selected) palette.accentDeep else palette.elevatedSurface)
            .border(
                1.dp,
                if (selected) palette.accent.copy(alpha = .7f) else palette.hairline,
                shape,
            )
            .testTag(tag)
            .selectable(
                selected = selected,
                interactionSource = interactionSource,
                indication = null,
                role = Role.Tab,
                onClick = onClick,
            )
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                label,
                color = if (selected) palette.primaryText else palette.secondaryText,
                style = MaterialTheme.typography.labelLarge,
                maxLines = 1,
            )
            Text(
                count.toString().padStart(2, '0'),
                color = if (selected) palette.accent else palette.secondaryText,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

@Composable
private fun PabloSelectedCategoryHeader(category: PabloProductCategory, count: Int) {
    val palette = LocalBrandPalette.current
    Row(
        Modifier.fillMaxWidth().padding(top = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Box(Modifier.width(3.dp).height(56.dp).clip(CircleShape).background(palette.accent))
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(5.dp)) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weighted title takes the remaining width, so a long title wraps instead of
                // pushing the count off-screen.
                Text(
                    category.title,
                    color = palette.primaryText,
                    style = MaterialTheme.typography.headlineMedium,
                    modifier = Modifier.weight(1f).padding(end = 12.dp),
                )
                Text("$count 项", color = palette.accent, style = MaterialTheme.typography.labelLarge)
            }
            Text(
                category.description,
                color = palette.secondaryText,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

@Composable
private fun PabloProductEmptyState(category: PabloProductCategory) {
    val palette = LocalBrandPalette.current
    val shape = RoundedCornerShape(18.dp)
    Row(
        Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(palette.elevatedSurface)
            .border(1.dp, palette.hairline, shape)
            .testTag("product.empty.${category.id}")
            .padding(horizontal = 22.dp, vertical = 26.dp),
        horizontalArrangement = Arrangement.spacedBy(18.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier
                .size(52.dp)
                .clip(CircleShape)
                .background(palette.accent.copy(alpha = .12f)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                category.icon.imageVector(),
                null,
                tint = palette.accent,
                modifier = Modifier.size(23.dp),
            )
        }
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(
                "${category.shortTitle}产品正在甄选",
                color = palette.primaryText,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                "内容筹备中，可先浏览其他分类",
                color = palette.secondaryText,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * Card for one product. Tapping anywhere on it calls onClick with the product id. The card shows
 * the image on top and a fixed-height text area below.
 */
@Composable
private fun PabloCatalogProductCard(
    product: ProductSeries,
    modifier: Modifier = Modifier,
    onClick: (String) -> Unit,
) {
    val palette = LocalBrandPalette.current
    val interactionSource = remember { MutableInteractionSource() }
    val cardShape = RoundedCornerShape(15.dp)
    // A blank or null collection hides the second line. Non-blank values are shown untrimmed.
    val collection = product.collection?.takeIf { it.isNotBlank() }
    val usesCover = pabloCatalogCardUsesCover(product)
    Column(
        modifier
            .clip(cardShape)
            .background(palette.elevatedSurface)
            .border(1.dp, palette.hairline, cardShape)
            .testTag("product.card.${product.id}")
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onClick(product.id) },
            ),
    ) {
        Box(
            Modifier
                .fillMaxWidth()
                .background(if (palette.isDark) Color(0xFF171411) else Color(0xFFF4F2ED)),
            contentAlignment = Alignment.TopStart,
        ) {
            // The aspect ratio and the scale mode both come from the same cover rule, so cover
            // images are cropped to 4:3 and all others are fitted inside the other ratio.
            PabloProductImage(
                product = product,
                modifier = Modifier.fillMaxWidth().aspectRatio(pabloCatalogCardImageRatio(product)),
                scale = if (usesCover) ContentScale.Crop else ContentScale.Fit,
                preferThumbnail = true,
            )
        }
        // The text area has a fixed height, so cards stay equally tall. It centres a lone title
        // and stacks the title and collection when both are present.
        Column(
            Modifier
                .height(76.dp)
                .padding(horizontal = 15.dp, vertical = 12.dp),
            verticalArrangement = if (collection != null) {
                Arrangement.spacedBy(5.dp)
            } else {
                Arrangement.Center
            },
        ) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    product.title,
                    color = palette.primaryText,
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f),
                )
                Spacer(Modifier.width(8.dp))
                // The arrow carries the content description for the card, built from the product
                // title.
                Icon(
                    Icons.Outlined.ArrowOutward,
                    contentDescription = "查看${product.title}",
                    tint = palette.accent,
                    modifier = Modifier.size(16.dp),
                )
            }
            if (collection != null) {
                Text(
                    collection,
                    color = palette.secondaryText,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * Maps each category icon value to a Material outlined icon. The when has no else branch, so any
 * new PabloCategoryIcon value must be mapped here before this compiles.
 */
private fun PabloCategoryIcon.imageVector(): ImageVector =
    when (this) {
        PabloCategoryIcon.CARPENTER -> Icons.Outlined.Carpenter
        PabloCategoryIcon.INVENTORY2 -> Icons.Outlined.Inventory2
        PabloCategoryIcon.GRIDVIEW -> Icons.Outlined.GridView
        PabloCategoryIcon.VIEWINAR -> Icons.Outlined.ViewInAr
        PabloCategoryIcon.SOFT_FURNISHING -> Icons.Outlined.Chair
        PabloCategoryIcon.FINISHED_PRODUCTS -> Icons.Outlined.TableRestaurant
        PabloCategoryIcon.HARDWARE -> Icons.Outlined.Handyman
    }
