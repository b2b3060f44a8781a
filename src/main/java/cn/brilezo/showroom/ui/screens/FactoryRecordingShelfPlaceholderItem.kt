/*
 * Draws a fixed-size skeleton card in one given color: a full-height block on the left and, beside
 * it, a column of rounded bars with three at the top and one pinned to the bottom.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.FactoryRecordingShelfPlaceholderItem(
    wideCards: Boolean,
    color: Color,
) {
    // Card is 360dp or 304dp wide by 166dp tall; its backdrop scales the color's own alpha by 0.4,
    // so an opaque color gives 0.4 and the solid blocks stand out against it.
    Row(
        modifier = Modifier
            .width(if (wideCards) 360.dp else 304.dp)
            .height(166.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(color.copy(alpha = color.alpha * 0.4f)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Box(
            modifier = Modifier
                .width(94.dp)
                .fillMaxHeight()
                .background(color),
        )
        // Weight takes the width left after the 94dp block, e.g. 304 − 94 = 210dp, and 16dp
        // padding on each side leaves 178dp for the bars.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Bars are 50%, 84% and full width, e.g. 89, about 150 and 178dp; only the middle one
            // is 16dp tall.
            repeat(3) { index ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth(
                            when (index) {
                                0 -> 0.5f
                                1 -> 0.84f
                                else -> 1f
                            },
                        )
                        .height(if (index == 1) 16.dp else 10.dp)
                        .clip(CircleShape)
                        .background(color),
                )
            }
            // Weighted spacer absorbs the leftover height, pushing the last bar to the column's
            // bottom.
            Spacer(Modifier.weight(1f))
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.4f)
                    .height(10.dp)
                    .clip(CircleShape)
                    .background(color),
            )
        }
    }
}
