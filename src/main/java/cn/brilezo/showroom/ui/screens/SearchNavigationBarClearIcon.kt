/*
 * Draws the 18 dp Close icon for the search bar's clear button, tinted with the palette's
 * secondary text colour, with a content description that screen readers announce as the button's
 * label.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.ui.theme.BrandPalette

/** 清空搜索按钮的图标。 */
@Composable
fun SearchNavigationBarClearIcon(palette: BrandPalette) {
    Icon(
        imageVector = Icons.Outlined.Close,
        contentDescription = "清空搜索",
        modifier = Modifier.size(18.dp),
        tint = palette.secondaryText
    )
}
