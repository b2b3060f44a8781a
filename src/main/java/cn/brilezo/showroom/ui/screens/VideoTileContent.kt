/*
 * Draws one rounded, 46 dp tall box tinted with the palette's primary text color at 6.5% alpha.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

@Composable
internal fun LazyItemScope.VideoTileContent(
    tileWidths: List<Int>,
    itemIndex: Int,
) {
    Box(
        modifier = Modifier
            .width(tileWidths[itemIndex].dp)
            .height(46.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(LocalBrandPalette.current.primaryText.copy(alpha = 0.065f)),
    )
}
