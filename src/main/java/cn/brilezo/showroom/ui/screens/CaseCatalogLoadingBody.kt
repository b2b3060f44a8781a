/*
 * Draws a placeholder skeleton for the case catalog while it loads, with sizes taken from the
 * stage policy passed in. A title row of two translucent pill bars sits above an optional row of
 * five rail placeholders and a row of seven thumbnail placeholders. The block pads itself clear of
 * the bottom and side system insets and clears the semantics of everything inside it, so none of
 * it reaches accessibility services.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp

@Composable
internal fun CaseCatalogLoadingBody(
    policy: PabloCaseGalleryStagePolicy,
) {
    // The gap from policy.gapDp goes between each pair of children, so the title row, the rails
    // and the thumbnails are evenly spaced.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .windowInsetsPadding(
                WindowInsets.safeDrawing.only(
                    WindowInsetsSides.Bottom + WindowInsetsSides.Horizontal,
                ),
            )
            .padding(vertical = 8.dp)
            .clearAndSetSemantics { },
        verticalArrangement = Arrangement.spacedBy(policy.gapDp.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The row uses the same horizontal margin that both lazy rows use as content padding, so
        // their first items line up with the title's left edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = policy.horizontalMarginDp.dp)
                .height(policy.titleHeightDp.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1 gives this bar all the width left over after the 72 dp bar, the 48 dp
            // spacer and the two 16 dp gaps.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(18.dp)
                    .clip(CircleShape)
                    .background(Color.White.copy(alpha = 0.07f)),
            )
            Box(
                modifier = Modifier
                    .width(72.dp)
                    .height(14.dp)
                    .clip(CircleShape)
                    .background(Color.White.copy(alpha = 0.055f)),
            )
            // Keeps an empty 48 dp square at the trailing end of the title row.
            Spacer(modifier = Modifier.size(48.dp))
        }
        // When the policy turns category rails off, the thumbnail row follows the title directly.
        if (policy.showCategoryRails) {
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = policy.horizontalMarginDp.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                items(5) { CaseCatalogLoadingRailItem(policy) }
            }
        }
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = policy.horizontalMarginDp.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The count is fixed at seven, and the row scrolls sideways if the items are wider
            // than the screen.
            items(7) { CaseCatalogLoadingThumbnailItem(policy) }
        }
    }
}
