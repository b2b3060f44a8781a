package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowForward
import androidx.compose.material.icons.outlined.Architecture
import androidx.compose.material.icons.outlined.Chair
import androidx.compose.material.icons.outlined.ViewInAr
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.ui.theme.BrandShape
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

/**
 * Full-width card for one AI integration, at least 320dp tall. The visual style picks the
 * gradient, background art and icon, and every test tag starts with the lowercased enum name, e.g.
 * PAI gives "ai.design.integration.pai".
 */
@Composable
fun AiIntegrationCard(
    item: AiIntegration,
    onOpen: (title: String, url: String) -> Unit,
    modifier: Modifier = Modifier
) {
    val palette = LocalBrandPalette.current
    // Card backdrop gradient depends on the integration's visual style
    val brush = when (item.visualStyle) {
        AiIntegrationVisualStyle.DREAMER -> Brush.linearGradient(
            listOf(
                palette.elevatedSurface,
                palette.accentDeep.copy(alpha = if (palette.isDark) 0.62f else 0.48f)
            )
        )
        AiIntegrationVisualStyle.PAI -> Brush.linearGradient(
            listOf(palette.elevatedSurface, palette.surface, palette.elevatedSurface)
        )
        AiIntegrationVisualStyle.KU -> Brush.linearGradient(
            listOf(
                palette.elevatedSurface,
                Color(if (palette.isDark) 0xFF27372F else 0xFFDAE2D5)
            )
        )
    }
    // Clip comes before both backgrounds so they take the card shape. The opaque elevatedSurface
    // fill goes under the gradient because DREAMER's end colour is translucent.
    Box(modifier = modifier
        .fillMaxWidth()
        .heightIn(min = 320.dp)
        .testTag("ai.design.integration.${item.visualStyle.name.lowercase()}")
        .clip(BrandShape.card)
        .background(palette.elevatedSurface)
        .background(brush)
        .border(1.dp, palette.hairline, BrandShape.card)) {
        // matchParentSize takes the Box's measured size without changing it, and drawing first
        // keeps this art behind the Column.
        AiIntegrationCardBackground(item.visualStyle, Modifier.matchParentSize())
        Column(
            Modifier
                .fillMaxWidth()
                .heightIn(min = 320.dp)
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Box(
                Modifier
                    .size(52.dp)
                    .background(palette.surface.copy(alpha = if (palette.isDark) .86f else .76f), CircleShape)
                    .border(1.dp, palette.hairline, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // This `when` must cover every enum value, so a new style will not compile until
                // it gets an icon.
                Icon(
                    when (item.visualStyle) {
                        AiIntegrationVisualStyle.DREAMER -> Icons.Outlined.ViewInAr
                        AiIntegrationVisualStyle.PAI -> Icons.Outlined.Architecture
                        AiIntegrationVisualStyle.KU -> Icons.Outlined.Chair
                    }, contentDescription = null, tint = palette.accent, modifier = Modifier.size(27.dp)
                )
            }
            Text(
                item.name,
                style = MaterialTheme.typography.headlineLarge,
                color = palette.primaryText,
                modifier = Modifier.testTag("ai.design.integration.${item.visualStyle.name.lowercase()}.title")
            )
            Text(item.subtitle, style = MaterialTheme.typography.labelLarge, color = palette.accent)
            Text(
                item.description,
                style = MaterialTheme.typography.bodyMedium.copy(lineBreak = LineBreak.Heading),
                color = palette.secondaryText,
                modifier = Modifier.testTag("ai.design.integration.${item.visualStyle.name.lowercase()}.description")
            )
            Spacer(Modifier.weight(1f))
            Button(
                onClick = { onOpen(item.name, item.url) },
                colors = ButtonDefaults.buttonColors(containerColor = palette.accent),
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp)
                    .testTag("ai.design.integration.${item.visualStyle.name.lowercase()}.action")
            ) {
                Text("在 App 内进入 ${item.name}")
                Spacer(Modifier.width(8.dp))
                // The auto-mirrored arrow flips in right-to-left layouts.
                Icon(Icons.AutoMirrored.Outlined.ArrowForward, null, Modifier.size(17.dp))
            }
        }
    }
}
