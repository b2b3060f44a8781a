/*
 * Supplies the refresh icon as a composable function object, drawing the outlined refresh vector
 * tinted with the palette's secondary text colour.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import cn.brilezo.showroom.ui.theme.BrandPalette

private class RefreshIconContent(private val palette: BrandPalette) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The non-null content description gives accessibility services a label to announce; with
        // null, the icon would be treated as decorative.
        Icon(
            imageVector = Icons.Outlined.Refresh,
            contentDescription = "重新加载监控设备",
            tint = palette.secondaryText,
        )
    }
}
