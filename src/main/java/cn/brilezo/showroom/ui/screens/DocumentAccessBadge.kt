/*
 * Draws a pill-shaped outlined badge for a DocumentAccess value, pairing each of its three levels
 * with a fixed label and icon.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.Public
import androidx.compose.material.icons.rounded.Shield
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.model.DocumentAccess
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

/**
 * The document's access level as a small outlined badge. Compact badges show the label only for
 * non-public documents, unless showLabel asks for it.
 */
@Composable
internal fun DocumentAccessBadge(
    access: DocumentAccess,
    compact: Boolean = false,
    showLabel: Boolean = !compact,
) {
    val palette = LocalBrandPalette.current
    val (label, icon) = when (access) {
        DocumentAccess.PUBLIC_PRESENTATION -> "公开资料" to Icons.Rounded.Public
        DocumentAccess.INTERNAL_REFERENCE -> "内部参考" to Icons.Rounded.Shield
        DocumentAccess.RESTRICTED_ARCHIVE -> "受限档案" to Icons.Rounded.Lock
    }
    // Public documents use the muted text colour and every other level uses the accent; the border
    // repeats that colour at 45% alpha.
    val color = if (access == DocumentAccess.PUBLIC_PRESENTATION) palette.secondaryText else palette.accent
    Row(
        modifier = Modifier
            .border(1.dp, color.copy(alpha = 0.45f), RoundedCornerShape(50))
            .padding(horizontal = if (compact) 7.dp else 10.dp, vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // The label doubles as the icon's content description, so an icon-only badge still
        // announces its level.
        Icon(icon, contentDescription = label, modifier = Modifier.size(if (compact) 12.dp else 14.dp), tint = color)
        // With the defaults, a compact public badge shows only its icon, while a compact
        // restricted badge shows icon and label, because showLabel is false but the level is not
        // public.
        if (showLabel || access != DocumentAccess.PUBLIC_PRESENTATION) {
            Text(label, color = color, style = MaterialTheme.typography.labelSmall)
        }
    }
}
