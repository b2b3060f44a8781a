package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowOutward
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.brilezo.showroom.model.ProductSeries
import cn.brilezo.showroom.ui.components.PabloProductImage
import cn.brilezo.showroom.ui.theme.BrandShape
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

// Product card composable: a clickable, bordered card with a cover image, a category
// line with an arrow icon, and the title and subtitle text.
@Composable
internal fun ProductCard(
    series: ProductSeries,
    modifier: Modifier = Modifier,
    onClick: (String) -> Unit
) {
    val palette = LocalBrandPalette.current
    // Remembered so the same source survives recomposition. With indication set to null, a press
    // shows no ripple or highlight.
    val interactionSource = remember { MutableInteractionSource() }
    // Clip comes first so the background and the edge-to-edge cover image are cut to the card
    // shape. The click handler passes only the series id to the caller.
    Column(
        modifier = modifier
            .clip(BrandShape.card)
            .background(palette.elevatedSurface)
            .border(1.dp, palette.hairline, BrandShape.card)
            .clickable(interactionSource = interactionSource, indication = null, onClick = { onClick(series.id) }),
    ) {
        // A fixed height with Crop keeps every card's image the same size, whatever the source
        // aspect ratio.
        PabloProductImage(product = series, modifier = Modifier.fillMaxWidth().height(230.dp), scale = ContentScale.Crop)
        Column(modifier = Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // uppercase() is locale-invariant, so the label does not change with the device
                // language.
                Text(
                    text = series.category.uppercase(),
                    color = palette.accent,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.6.sp,
                )
                // Decorative only. A null description keeps screen readers on the text.
                Icon(
                    imageVector = Icons.Outlined.ArrowOutward,
                    contentDescription = null,
                    tint = palette.secondaryText,
                    modifier = Modifier.size(15.dp),
                )
            }
            Text(series.title, style = MaterialTheme.typography.headlineMedium, color = palette.primaryText)
            Text(series.subtitle, style = MaterialTheme.typography.bodyMedium, color = palette.secondaryText)
        }
    }
}
