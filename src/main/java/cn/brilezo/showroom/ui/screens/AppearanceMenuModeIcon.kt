/*
 * Chooses the outlined icon for one appearance mode and tints it primary when that mode is
 * selected, or onSurfaceVariant otherwise.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BrightnessAuto
import androidx.compose.material.icons.outlined.DarkMode
import androidx.compose.material.icons.outlined.LightMode
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import cn.brilezo.showroom.ui.theme.AppearanceMode

@Composable
internal fun AppearanceMenuModeIcon(
    mode: AppearanceMode,
    isSelected: Boolean
) = Icon(
    imageVector = when (mode) {
        // This when is used as a value, so it must cover every AppearanceMode; a new mode needs
        // its own icon here before the code compiles.
        AppearanceMode.SYSTEM -> Icons.Outlined.BrightnessAuto
        AppearanceMode.LIGHT -> Icons.Outlined.LightMode
        AppearanceMode.DARK -> Icons.Outlined.DarkMode
    },
    contentDescription = null,
    tint = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
)
