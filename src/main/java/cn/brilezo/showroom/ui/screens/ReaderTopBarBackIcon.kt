/*
 * Draws an auto-mirrored back arrow tinted with the palette's primary text color, with a Chinese
 * accessibility description.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import cn.brilezo.showroom.ui.theme.BrandPalette

private class ReaderTopBarBackIcon(
    private val palette: BrandPalette,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The auto-mirrored vector flips horizontally in right-to-left layouts, so the arrow
        // points toward the leading edge.
        Icon(
            imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
            contentDescription = "返回资料中心",
            tint = palette.primaryText,
        )
    }
}
