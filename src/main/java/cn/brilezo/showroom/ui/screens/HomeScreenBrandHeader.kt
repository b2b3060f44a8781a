/*
 * Emits the home screen's brand header as two texts inside a flow row: a fixed label in the
 * palette's secondary text colour, then the brand's English name in accent colour.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.ui.theme.BrandPalette

@Composable
internal fun FlowRowScope.HomeScreenBrandHeader(
    palette: BrandPalette,
    experience: BrandExperience
) {
    Text(
        text = "星岚品牌数智工作台",
        color = palette.secondaryText,
        style = MaterialTheme.typography.bodySmall
    )
    Text(
        text = experience.brand.englishName + " · SHOWROOM",
        color = palette.accent,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 1.8.sp
    )
}
