/*
 * Builds the product detail screen from one `ProductSeries`. It strips repeated text from the
 * copy, sizes the image canvas from the available width and viewport height, and chooses a
 * two-column layout on wide screens with modest font scaling or a stacked layout otherwise. One
 * saveable selected-image index is owned by `PabloProductDetailContent` and passed down, so the
 * hero image, its accessibility state, the counter and the media rail all show the same entry. The
 * selection changes only through the `onSelect` callback.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.brilezo.showroom.data.PabloBirkleyProductCatalog
import cn.brilezo.showroom.data.PabloBirkleyProductMedia
import cn.brilezo.showroom.model.ProductSeries
import cn.brilezo.showroom.ui.components.PabloProductImage
import cn.brilezo.showroom.ui.components.PabloRemoteProductImage
import cn.brilezo.showroom.ui.theme.BrandShape
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

/**
 * Trims the title and seeds the seen set with its normalised key, so later fields that repeat it
 * are dropped. For example, title "Pablo Chair" and subtitle "Pablo  Chair " give a null subtitle.
 * The category is trimmed but never compared against the other fields.
 */
internal fun pabloProductDetailCopy(product: ProductSeries): PabloProductDetailCopy {
    // Collapses whitespace so repeated copy is recognised regardless of spacing.
    fun key(value: String): String = Regex("\\s+").replace(value.trim(), " ")
    val title = product.title.trim()
    val seen = mutableSetOf(key(title))
    // Adding to `seen` is a side effect, so call order decides which field wins. The subtitle is
    // checked before the description, so a description equal to the subtitle becomes null while
    // the subtitle is kept.
    fun distinct(value: String): String? {
        val trimmed = value.trim()
        return if (trimmed.isNotEmpty() && seen.add(key(trimmed))) trimmed else null
    }
    val category = product.category.trim()
    val subtitle = distinct(product.subtitle)
    val description = distinct(product.description)
    // Highlights are deduplicated only among themselves, keeping the first spelling, and are not
    // checked against the title, subtitle or description.
    val highlights = product.highlights.map { it.trim() }.filter { it.isNotEmpty() }.distinctBy { key(it) }
    return PabloProductDetailCopy(title, category, subtitle, description, highlights)
}

/**
 * The ratio is floored at 0.1 so a zero or negative ratio cannot blow up the division. Width 600
 * and ratio 1.5 give 400, which is kept at viewport 800 (cap 520). At viewport 300 the cap is 216,
 * so the result is 216. At viewport 150 the cap would be 108, but it is lifted to 120 so
 * `coerceIn` never gets a maximum below its minimum.
 */
internal fun pabloProductDetailCanvasHeight(widthDp: Float, viewportHeightDp: Float, ratio: Float): Float {
    val maxHeight = if (viewportHeightDp < 460f) {
        (viewportHeightDp * 0.72f).coerceAtLeast(120f)
    } else 520f
    return (widthDp / ratio.coerceAtLeast(0.1f)).coerceIn(120f, maxHeight)
}

/**
 * Both conditions must hold. A wide window with large system text still falls back to the stacked
 * layout.
 */
internal fun pabloProductDetailUsesColumns(widthDp: Float, fontScale: Float): Boolean =
    widthDp >= 1000f && fontScale <= 1.30f

@Composable
private fun ProductDetailMedia(
    product: ProductSeries, entries: List<PabloBirkleyProductMedia>, selectedIndex: Int,
    onSelect: (Int) -> Unit, railState: LazyListState, height: Dp, modifier: Modifier = Modifier
) {
    val palette = LocalBrandPalette.current
    // Out-of-range or empty media yields null, which switches the hero to the product's own image
    // below.
    val selected = entries.getOrNull(selectedIndex)
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Box(Modifier.fillMaxWidth().height(height).clip(BrandShape.hero).background(palette.surface)
            .testTag(if (pabloCatalogCardUsesCover(product)) "product.detail.media.material" else "product.detail.media.website"),
            contentAlignment = Alignment.Center) {
            val imageModifier = Modifier.fillMaxSize().testTag("product.detail.image.${product.id}")
                .semantics(mergeDescendants = false) {
                    // The position is reported one-based, matching the visible counter. It is set
                    // only when there is at least one entry.
                    if (entries.isNotEmpty()) stateDescription = "第 ${selectedIndex + 1} 张，共 ${entries.size} 张"
                }
            if (selected == null) PabloProductImage(product, imageModifier, ContentScale.Fit, false)
            else PabloRemoteProductImage(selected.imageUrl, product.title, imageModifier, ContentScale.Fit)
        }
        // The counter and rail appear only when there is something to switch between. A single
        // entry shows just the hero.
        if (entries.size > 1) {
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                Text("产品图集", style = MaterialTheme.typography.labelMedium, color = palette.secondaryText)
                Spacer(Modifier.weight(1f))
                Text("${selectedIndex + 1} / ${entries.size}", style = MaterialTheme.typography.labelMedium,
                    color = palette.secondaryText, modifier = Modifier.testTag("product.detail.media.count"))
            }
            PabloBirkleyMediaRail(entries, selectedIndex, product.title, onSelect, railState)
        }
    }
}

@Composable
private fun ProductDetailInformation(copy: PabloProductDetailCopy, compact: Boolean, modifier: Modifier = Modifier) {
    val palette = LocalBrandPalette.current
    Column(modifier.fillMaxWidth().testTag("product.detail.information"), verticalArrangement = Arrangement.Top) {
        if (copy.category.isNotBlank()) Text(copy.category, style = MaterialTheme.typography.labelMedium.copy(fontSize = 11.sp),
            color = palette.accent, modifier = Modifier.testTag("product.detail.category"))
        // Uses the same check as the label above, so no gap is left when the category is blank.
        if (copy.category.isNotBlank()) Spacer(Modifier.height(8.dp))
        // Marked as a heading for accessibility. The compact flag, which comes from the smallest
        // screen width, picks the smaller type scale.
        Text(copy.title, modifier = Modifier.testTag("product.detail.title").semantics(mergeDescendants = false) { heading() },
            style = MaterialTheme.typography.headlineLarge.copy(fontSize = if (compact) 28.sp else 32.sp,
                lineHeight = if (compact) 37.sp else 42.sp, fontWeight = FontWeight.Medium), color = palette.primaryText)
        // Null whenever the subtitle was empty or repeated the title, so neither the spacer nor
        // the text is emitted.
        copy.subtitle?.let {
            Spacer(Modifier.height(10.dp)); Text(it, modifier = Modifier.testTag("product.detail.subtitle"),
                style = MaterialTheme.typography.bodyMedium.copy(fontSize = 14.sp, lineHeight = 23.sp), color = palette.secondaryText)
        }
        copy.description?.let { description ->
            Spacer(Modifier.height(22.dp)); Text(description, modifier = Modifier.widthIn(max = 720.dp).testTag("product.detail.description"),
                style = MaterialTheme.typography.bodyLarge.copy(fontSize = 15.sp, lineHeight = 26.sp, lineBreak = LineBreak.Paragraph),
                color = palette.secondaryText)
        }
        if (copy.highlights.isNotEmpty()) {
            Spacer(Modifier.height(22.dp))
            // Wraps highlight chips onto new lines instead of overflowing on narrow widths.
            FlowRow(modifier = Modifier.testTag("product.detail.highlights"), horizontalArrangement = Arrangement.spacedBy(20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)) {
                copy.highlights.forEach { point ->
                    Row(horizontalArrangement = Arrangement.spacedBy(7.dp), verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Outlined.Check, null, tint = palette.accent, modifier = Modifier.size(15.dp))
                        Text(point, style = MaterialTheme.typography.bodyMedium.copy(fontSize = 13.sp, lineHeight = 21.sp),
                            color = palette.primaryText)
                    }
                }
            }
        }
    }
}

@Composable
internal fun PabloProductDetailContent(product: ProductSeries, widthDp: Dp, viewportHeightDp: Dp, topPadding: Dp) {
    val configuration = LocalConfiguration.current
    // Based on the device's smallest width rather than the passed `widthDp`, so rotating the same
    // device does not change padding or type size.
    val compact = configuration.smallestScreenWidthDp < 600
    val horizontalPadding = if (compact) 16.dp else 28.dp
    // Capped at 1240 to match the `widthIn` cap on the content column, keeping the height
    // calculation in step with the laid-out width.
    val contentWidth = (widthDp - horizontalPadding * 2f).coerceAtMost(1240.dp)
    val density = LocalDensity.current
    val layout = pabloProductDetailUsesColumns(widthDp.value, density.fontScale)
    // The 32 dp and 0.60 mirror the row's `spacedBy(32.dp)` and the media weight. For example,
    // width 1200 with 28 dp padding gives content 1144 and media width (1144 − 32) × 0.6 ≈ 667 dp.
    val mediaWidth = if (layout) (contentWidth - 32.dp) * .60f else contentWidth
    val height = pabloProductDetailCanvasHeight(mediaWidth.value, viewportHeightDp.value,
        productDetailImageRatio(product)).dp
    val copy = remember(product) { pabloProductDetailCopy(product) }
    val entries = remember(product.id, product.assets) {
        // Assets on the product take precedence. The catalog lookup by id is used only when they
        // are null, and an unknown id gives an empty list.
        pabloBirkleyDetailMedia(product.assets ?: PabloBirkleyProductCatalog.mediaByProductId[product.id].orEmpty())
    }
    // Keyed on the product id, so opening another product restarts at the first image, while
    // rotation or process restore keeps the current one.
    var selectedIndexState by rememberSaveable(product.id) { mutableIntStateOf(0) }
    // Clamps the stored index to the current list. With no entries, the range collapses to 0..0.
    val selectedIndex = selectedIndexState.coerceIn(0, (entries.size - 1).coerceAtLeast(0))
    // Writes the clamped value back when the list size changes, so the saved state does not keep
    // pointing past the end.
    LaunchedEffect(entries.size) { if (selectedIndexState != selectedIndex) selectedIndexState = selectedIndex }
    val railState = rememberLazyListState()
    // Keeps the selected thumbnail in view. It re-runs on width changes because a layout switch
    // can move the rail's visible window.
    LaunchedEffect(mediaWidth, selectedIndex, entries.size) { if (entries.size > 1) railState.scrollToItem(selectedIndex) }
    // The only writer of the selection. The same reference is handed to whichever layout branch is
    // active.
    fun selectIndex(index: Int) { selectedIndexState = index }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).testTag("product.detail.scroll"),
        horizontalAlignment = Alignment.CenterHorizontally) {
        // Horizontal padding is applied before the width cap, so on very wide screens the 1240 dp
        // limit applies to the content inside the padding.
        Column(Modifier.padding(horizontal = horizontalPadding).widthIn(max = 1240.dp).fillMaxWidth()
            .padding(top = topPadding, bottom = 72.dp).navigationBarsPadding()
            .testTag("product.detail.content"), horizontalAlignment = Alignment.Start) {
            if (layout) Row(Modifier.fillMaxWidth().testTag("product.detail.columns"),
                horizontalArrangement = Arrangement.spacedBy(32.dp), verticalAlignment = Alignment.Top) {
                // Weights 0.60 and 0.40 split the space left after the 32 dp gap, matching the
                // width used for the canvas height.
                ProductDetailMedia(product, entries, selectedIndex, ::selectIndex, railState, height,
                    Modifier.weight(.60f))
                ProductDetailInformation(copy, compact, Modifier.weight(.40f).padding(top = 16.dp))
            } else Column(Modifier.fillMaxWidth().testTag("product.detail.stacked"),
                verticalArrangement = Arrangement.spacedBy(24.dp), horizontalAlignment = Alignment.Start) {
                ProductDetailMedia(product, entries, selectedIndex, ::selectIndex, railState, height)
                ProductDetailInformation(copy, compact)
            }
        }
    }
}
