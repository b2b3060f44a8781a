/*
 * Draws the rounded fullscreen icon tinted with the palette's accent color, with a Chinese
 * accessibility description, as a parameterless composable slot.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Fullscreen
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import cn.brilezo.showroom.ui.theme.BrandPalette

private class ReaderTopBarFullscreenIcon(
    private val palette: BrandPalette,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = Icons.Rounded.Fullscreen,
            contentDescription = "进入沉浸阅读",
            tint = palette.accent,
        )
    }
}
