/*
 * Bundles one entry's id, texts, vector icon, status label and click callback into a single value.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.ui.graphics.vector.ImageVector

internal data class EntranceSpec(
    val id: String,
    val title: String,
    val detail: String,
    val icon: ImageVector,
    val status: String,
    val onClick: () -> Unit
)
