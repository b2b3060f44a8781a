/*
 * Holds the colours for one theme variant; isDark marks whether the set is meant for dark
 * appearance.
 */
package cn.brilezo.showroom.ui.theme

import androidx.compose.ui.graphics.Color

data class BrandPalette(
    val isDark: Boolean,
    val accent: Color,
    val accentDeep: Color,
    val prominentAccent: Color,
    val readerAccent: Color,
    val background: Color,
    val surface: Color,
    val elevatedSurface: Color,
    val primaryText: Color,
    val secondaryText: Color,
    val hairline: Color,
)
