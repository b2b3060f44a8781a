/*
 * Draws the "重试" text in the palette's accent color as row content, for use inside a Row-scoped
 * slot such as a button.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import cn.brilezo.showroom.ui.theme.BrandPalette

private class ReaderPreviewRetryLabel(
    private val palette: BrandPalette,
) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(text = "重试", color = palette.accent)
    }
}
