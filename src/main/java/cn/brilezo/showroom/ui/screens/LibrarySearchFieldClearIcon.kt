/*
 * Draws the close icon for the library search field's clear action, sized 18 dp and tinted with
 * the palette's secondary text colour.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.ui.theme.BrandPalette

@Composable
internal fun LibrarySearchFieldClearIcon(palette: BrandPalette) {
    Icon(
        imageVector = Icons.Rounded.Close,
        contentDescription = "清空搜索",
        modifier = Modifier.size(18.dp),
        tint = palette.secondaryText,
    )
}
