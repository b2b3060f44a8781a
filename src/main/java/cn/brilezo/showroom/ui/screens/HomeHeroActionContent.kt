/*
 * Lays out a hero story's action title followed by a small outward-arrow icon, as the content of a
 * row-like container.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowOutward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.model.HeroStory

/**
 * The RowScope receiver means this can only be called inside a Row-style content lambda, such as a
 * button's, which places the three children side by side.
 */
@Composable
internal fun RowScope.HomeHeroActionContent(
    target: HeroStory
) {
    Text(target.actionTitle)
    // The 10.dp gap keeps the title from touching the 17.dp arrow.
    Spacer(Modifier.width(10.dp))
    Icon(
        imageVector = Icons.Outlined.ArrowOutward,
        contentDescription = null,
        modifier = Modifier.size(17.dp)
    )
}
