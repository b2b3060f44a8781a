/*
 * Draws one tappable thumbnail tile of a product's media list, picked out of items by index. The
 * tile shows its remote thumbnail cropped to fill a fixed 88×66 dp rounded box. When index equals
 * selectedIndex it gets the accent border and is marked selected in semantics. Tapping only
 * reports the index through onSelect, so the caller holds the selection and passes it back as
 * selectedIndex.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.brilezo.showroom.data.PabloBirkleyProductMedia
import cn.brilezo.showroom.ui.components.PabloRemoteProductImage
import cn.brilezo.showroom.ui.theme.BrandPalette

@Composable
internal fun PabloBirkleyMediaRailItem(
    items: List<PabloBirkleyProductMedia>,
    index: Int,
    selectedIndex: Int,
    palette: BrandPalette,
    onSelect: (Int) -> Unit,
    productTitle: String,
) {
    // Index must lie within items, or this lookup throws.
    val media = items[index]
    val selected = index == selectedIndex
    val shape = RoundedCornerShape(10.dp)
    // Keyed on onSelect and index, so recompositions reuse the same click lambda until either
    // changes.
    val select = remember(onSelect, index) { { onSelect(index) } }
    // Clipping comes before background and clickable, so the fill and the touch ripple stay inside
    // the rounded shape. The test tag carries the index, e.g. "product.detail.media.2".
    Box(
        modifier = Modifier
            .width(88.dp)
            .height(66.dp)
            .clip(shape)
            .background(palette.elevatedSurface)
            .border(1.dp, if (selected) palette.accent else palette.hairline, shape)
            .clickable(onClick = select)
            .semantics { this.selected = selected }
            .testTag("product.detail.media.$index"),
    ) {
        // The description joins a fixed prefix, the product title and the label, and a null label
        // adds nothing.
        PabloRemoteProductImage(
            remoteUrl = media.thumbnailUrl,
            contentDescription = "查看$productTitle${media.label.orEmpty()}",
            modifier = Modifier.fillMaxSize(),
            scale = ContentScale.Crop,
        )
        // Only swatch and style media get a caption; every other role shows the bare image.
        if (media.role == "swatch" || media.role == "style") {
            // Blank labels fall back to a caption derived from the media role
            val roleLabel = media.label
                ?.takeIf { it.isNotBlank() }
                ?: if (media.role == "swatch") "花色" else "款式"
            // A single ellipsized white line sits on a 66% black strip along the bottom edge, so
            // it stays readable over any thumbnail.
            Text(
                text = roleLabel,
                color = Color.White,
                fontSize = 9.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(Color.Black.copy(alpha = 0.66f))
                    .padding(horizontal = 6.dp, vertical = 3.dp),
            )
        }
    }
}
