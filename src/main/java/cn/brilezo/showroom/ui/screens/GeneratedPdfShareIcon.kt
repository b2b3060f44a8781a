/*
 * Draws the share icon for a PDF screen, tinted by whether a ready PDF state was passed in.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal class GeneratedPdfShareIcon(private val state: PdfLoadState.Ready?) {
    @Composable
    fun render() {
        Icon(
            imageVector = Icons.Rounded.Share,
            contentDescription = "分享 PDF",
            tint = if (state != null) {
                MaterialTheme.colorScheme.onSurface
            } else {
                MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f)
            },
        )
    }
}
