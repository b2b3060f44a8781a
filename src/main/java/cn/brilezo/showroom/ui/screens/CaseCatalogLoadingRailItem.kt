/*
 * Draws one fixed-width, pill-shaped, faint white block sized by the stage policy, standing in for
 * a category chip until real rail items exist.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Placeholder pill in the category rail while the catalog is loading. */
@Composable
internal fun CaseCatalogLoadingRailItem(
    policy: PabloCaseGalleryStagePolicy,
) {
    // Padding comes after height, so the pill is the rail height minus two insets (for example,
    // 44dp with a 6dp inset gives 32dp). Clipping before background keeps the fill rounded.
    Box(
        modifier =
            Modifier
                .width(112.dp)
                .height(policy.railHeightDp.dp)
                .padding(vertical = ImmersiveCategoryVisualInset)
                .clip(CircleShape)
                .background(Color.White.copy(alpha = 0.055f)),
    )
}
