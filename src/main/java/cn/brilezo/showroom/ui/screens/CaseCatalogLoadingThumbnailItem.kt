/*
 * Draws one rounded, faintly filled rectangle the size of a filmstrip thumbnail, used as an empty
 * slot until catalog thumbnails load.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Placeholder thumbnail in the filmstrip while the catalog is loading. */
@Composable
internal fun CaseCatalogLoadingThumbnailItem(
    policy: PabloCaseGalleryStagePolicy,
) {
    // Width is 1.6 times the policy's thumbnail height, so 60 gives a 96dp by 60dp slot. Clip
    // comes before background so the fill gets the 8dp corners.
    Box(
        modifier =
            Modifier
                .width((policy.thumbnailHeightDp * 1.6f).dp)
                .height(policy.thumbnailHeightDp.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color.White.copy(alpha = 0.055f)),
    )
}
