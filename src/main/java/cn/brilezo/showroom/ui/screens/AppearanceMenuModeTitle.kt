/*
 * Shows an appearance mode's title: primary colour and semibold when selected, onSurface and
 * normal weight otherwise, in bodyMedium style.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import cn.brilezo.showroom.ui.theme.AppearanceMode

@Composable
internal fun AppearanceMenuModeTitle(
    mode: AppearanceMode,
    isSelected: Boolean
) = Text(
    mode.title,
    color = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
    fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
    style = MaterialTheme.typography.bodyMedium
)
