/*
 * Shows the empty-category message inside the stage: an optional round accent badge holding a
 * collection icon, a one-line title naming the category, and a dimmer hint to switch to another
 * category. The stage policy sets the side margin and, through `short`, whether the badge appears.
 * The palette colours only the badge, and both lines of text use fixed white.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Collections
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory
import cn.brilezo.showroom.ui.theme.BrandPalette

/**
 * Centered placeholder shown when the category has no images. Declared on `BoxScope` because
 * `align(Alignment.Center)` below is only available inside a Box.
 */
@Composable
internal fun BoxScope.ImmersiveCaseEmptyStageContent(
    policy: PabloCaseGalleryStagePolicy,
    palette: BrandPalette,
    category: PabloCaseGalleryCategory,
) {
    // The policy's horizontal margin keeps the text clear of the stage edges, and the 10dp spacing
    // applies between each pair of children, so a short stage ends up with just one gap, between
    // title and hint.
    Column(
        modifier = Modifier
            .align(Alignment.Center)
            .padding(horizontal = policy.horizontalMarginDp.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon badge is hidden on short stages
        if (!policy.short) {
            // Clipping to the circle before painting the background keeps the 12%-alpha accent
            // fill round, and the 1dp ring at 32% alpha is drawn on the same circle.
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .clip(CircleShape)
                    .background(palette.accent.copy(alpha = 0.12f))
                    .border(1.dp, palette.accent.copy(alpha = 0.32f), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // The icon has no content description because the title beside it already carries
                // the meaning; at 23dp inside the 56dp badge it leaves 16.5dp on each side.
                Icon(
                    imageVector = Icons.Outlined.Collections,
                    contentDescription = null,
                    modifier = Modifier.size(23.dp),
                    tint = palette.accent
                )
            }
        }
        // The category's display title sits in corner brackets and is held to one ellipsized line,
        // so a long name cannot wrap and push the hint down.
        Text(
            text = "「${category.smartShowroomDisplayTitle()}」暂无图片",
            color = Color.White,
            style = MaterialTheme.typography.titleMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // The hint has no line limit, so on a narrow stage it may wrap.
        Text(
            text = "可切换其他分类继续浏览",
            color = Color.White.copy(alpha = 0.58f),
            style = MaterialTheme.typography.bodySmall
        )
    }
}
