/*
 * Draws a close icon in the palette's secondary text colour, with a fixed content description that
 * screen readers announce.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import cn.brilezo.showroom.ui.theme.BrandPalette

private class PabloCategoryPanelCloseIcon(
    private val palette: BrandPalette,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Draws the same icon, description and tint as PabloCategoryPanelClearIcon.
        Icon(
            Icons.Outlined.Close,
            "取消筛选",
            tint = palette.secondaryText,
        )
    }
}
