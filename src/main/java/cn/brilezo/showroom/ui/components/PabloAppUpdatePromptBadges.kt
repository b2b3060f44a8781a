/*
 * Draws the two header badges of the update prompt inside a flow row: a fixed, widely
 * letter-spaced release label, and a pill whose text depends on whether the update is mandatory.
 * Colors come from the supplied BrandPalette, except the mandatory pill's text, which takes the
 * theme's error color.
 */
package cn.brilezo.showroom.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.brilezo.showroom.ui.theme.BrandPalette

internal class PabloAppUpdatePromptBadges(
    private val palette: BrandPalette,
    private val mandatory: Boolean,
) {
    @Composable
fun FlowRowScope.Content() {
        Text(
            "PABLO RELEASE",
            color = palette.accent,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 2.2.sp,
        )
        // Background and border come before padding in the modifier chain, so the circle shape
        // spans the text plus its padding; maxLines = 1 keeps the pill to a single line.
        Text(
            if (mandatory) "需要更新" else "新版本可用",
            modifier = Modifier
                .background(palette.surface, CircleShape)
                .border(1.dp, palette.hairline, CircleShape)
                .padding(horizontal = 11.dp, vertical = 6.dp),
            color = if (mandatory) MaterialTheme.colorScheme.error else palette.secondaryText,
            maxLines = 1,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
